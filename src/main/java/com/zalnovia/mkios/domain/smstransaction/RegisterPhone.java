/*
 * Response to a phone registration request, extending SuccessMessage with an activation code and
 * an SMS center number, and building the activation SMS text from the code.
 */
package com.zalnovia.mkios.domain.smstransaction;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class RegisterPhone extends SuccessMessage {

    /**
     * getSMSMessage puts the activation code in place of %s; a null code yields the text null
     * after the dot, as String.format does.
     */
    private static final String SMS_TEMPLATE = "ACTIVATE.%s";

    @SerializedName("ACTIVATIONCODE")
    private String mActivationCode;

    @SerializedName("SMSCENTER")
    private String mSMSCenter;


    public String getActivationCode() {
        return mActivationCode;
    }

    public String getSMSCenter() {
        return mSMSCenter;
    }

    public String getSMSMessage() {
        return String.format(SMS_TEMPLATE, getActivationCode());
    }

    @Override
    public String toString() {
        // Shows only the activation code, then appends the superclass text after the closing
        // brace.
        final StringBuilder sb = new StringBuilder("RegisterPhone{");
        sb.append("mActivationCode='").append(mActivationCode).append('\'');
        sb.append('}');
        sb.append(super.toString());
        return sb.toString();
    }
}
