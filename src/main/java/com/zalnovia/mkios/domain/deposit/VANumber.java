/*
 * A SuccessMessage response that also carries a virtual account number, which Gson reads from the
 * JSON field VANUMBER.
 */
package com.zalnovia.mkios.domain.deposit;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class VANumber extends SuccessMessage {
    @SerializedName("VANUMBER")
    private String mAccountNumber;

    public String getAccountNumber() {
        return mAccountNumber;
    }
}
