/*
 * Success response that also carries the new balance, which Gson reads from the BALANCE field into
 * a plain string.
 */
package com.zalnovia.mkios.domain;

import com.google.gson.annotations.SerializedName;

public class NewBalanceMessage extends SuccessMessage {

    @SerializedName("BALANCE")
    private String mNewBalance;

    public String getNewBalance() {
        return mNewBalance;
    }
}
