/*
 * Base Gson response carrying a status code, a message and error details, which subclasses extend
 * with their own fields.
 */
package com.zalnovia.mkios.domain;

import com.google.gson.annotations.SerializedName;

public class SuccessMessage {

    /**
     * Only this exact SUCCESS value counts as success; null or any other value is treated as
     * failure.
     */
    private static final String OK_STATUS = "00";
    @SerializedName("SUCCESS")
    private String mSuccess;
    @SerializedName("MSG")
    private String mMessage;
    @SerializedName("ERROR")
    private String mErrorCode;
    @SerializedName("ERROR_MSG")
    private String mErrorMsg;

    public String getSuccess() {
        return mSuccess;
    }

    /**
     * Returns the MSG text on success and ERROR_MSG otherwise, so callers get the relevant text
     * without checking the status themselves.
     */
    public String getMessage() {
        return isSuccess() ? mMessage : mErrorMsg;
    }

    public boolean isSuccess() {
        return OK_STATUS.equals(mSuccess);
    }

    @Override
    public String toString() {
        return "SimpleMessage{" +
                "mSuccess='" + mSuccess + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
