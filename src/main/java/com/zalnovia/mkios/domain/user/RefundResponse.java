package com.zalnovia.mkios.domain.user;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.google.gson.annotations.SerializedName;

public class RefundResponse extends NewBalanceMessage {

    @SerializedName("TRXID")
    private String mTrxId;

    public String getTrxId() {
        return mTrxId;
    }
}
