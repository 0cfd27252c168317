/*
 * Adds a transaction id, read as a Long, and an optional serial number to the SuccessMessage
 * fields, from the TRXID and SN keys.
 */
package com.zalnovia.mkios.domain.topup;

import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class TopUpResponse extends SuccessMessage {

    @SerializedName("TRXID")
    private Long mTrxId;

    @SerializedName("SN")
    @Nullable
    private String mSerialNumber;

    public Long getTrxId() {
        return mTrxId;
    }

    @Nullable
    public String getSerialNumber() {
        return mSerialNumber;
    }
}
