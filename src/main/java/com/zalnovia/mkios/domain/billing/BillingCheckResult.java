/*
 * Billing check response that adds a transaction id and an amount to the base status and messages.
 */
package com.zalnovia.mkios.domain.billing;

import android.text.TextUtils;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class BillingCheckResult extends SuccessMessage {
    @SerializedName("TRXID")
    private String mTransactionId;
    @SerializedName("AMOUNT")
    private String mAmount;

    public String getTransactionId() {
        return mTransactionId;
    }

    @NotNull
    public String getAmount() {
        // A null or empty AMOUNT reads as "0", so callers always get a non-null numeric-looking
        // string.
        return TextUtils.isEmpty(mAmount) ? "0" : mAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BillingCheckResult{");
        sb.append("mTransactionId='").append(mTransactionId).append('\'');
        sb.append(", mAmount='").append(mAmount).append('\'');
        sb.append('}');
        // The base class text is appended after this class's closing brace.
        sb.append(super.toString());
        return sb.toString();
    }
}
