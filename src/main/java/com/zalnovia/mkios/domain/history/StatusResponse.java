/*
 * Status reply parsed by Gson, carrying a serial number and one STATUS string. getStatus and
 * getDetails split that string at its first comma into a status word and the text after it.
 */
package com.zalnovia.mkios.domain.history;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable {

    @SerializedName("SN")
    @Nullable
    private String mSerialNumber;

    @SerializedName("STATUS")
    @Nullable
    private String mStatus;

    /**
     * "SUCCESS,Sent" yields "SUCCESS". A string with no comma, or with the comma at index 0 as in
     * ",x", yields null.
     */
    @Nullable
    public String getStatus() {
        String status = null;
        if (!TextUtils.isEmpty(mStatus)) {
            int statusIndex = mStatus.indexOf(",");
            if (statusIndex > 0) {
                status = mStatus.substring(0, statusIndex);
            }
        }

        return status;
    }

    /**
     * "SUCCESS,Sent" yields "Sent". With no comma, or a comma at index 0, the whole string is
     * returned, so ",x" yields ",x" and "DONE" yields "DONE".
     */
    @Nullable
    public String getDetails() {
        String details;
        if (TextUtils.isEmpty(mStatus)) {
            details = null;
        } else {
            int statusIndex = mStatus.indexOf(",");
            details = mStatus.length() > statusIndex && statusIndex > 0 ? mStatus.substring(statusIndex + 1) : mStatus;
        }

        return details;
    }

    @Nullable
    public String getSerialNumber() {
        return mSerialNumber;
    }
}
