/*
 * Adds a transaction id and two text fields, read from the TRXID, USSD and SMS_SA keys, to what
 * SuccessMessage already holds.
 */
package com.zalnovia.mkios.domain.topup;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class TopUpLocalResponse extends SuccessMessage {

    @SerializedName("TRXID")
    private String mTrxId;

    @SerializedName("USSD")
    private String mUssd;

    @SerializedName("SMS_SA")
    private String mSmsSa;

    /**
     * Kept as a String here, unlike the Long id in TopUpResponse.
     */
    public String getTrxId() {
        return mTrxId;
    }

    public String getUssd() {
        return mUssd;
    }

    public String getSmsSa() {
        return mSmsSa;
    }
}
