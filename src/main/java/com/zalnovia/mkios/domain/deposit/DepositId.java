/*
 * A SuccessMessage response that also carries a deposit id, which Gson reads from the JSON field
 * KUNUMBER.
 */
package com.zalnovia.mkios.domain.deposit;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class DepositId extends SuccessMessage {
    @SerializedName("KUNUMBER")
    private String mDepositId;

    public String getDepositId() {
        return mDepositId;
    }
}
