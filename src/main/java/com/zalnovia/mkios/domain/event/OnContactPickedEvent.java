/*
 * Pairs a request code with a raw phone-number string, and hands the number out only in normalized
 * form.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.tools.AppTools;

public class OnContactPickedEvent {

    private int mRequest;
    @NonNull
    private String mMsisdn;

    public OnContactPickedEvent(int request, @NonNull String msisdn) {
        mRequest = request;
        mMsisdn = msisdn;
    }

    public int getRequest() {
        return mRequest;
    }

    @NonNull
    public String getNormalizeMsisdn() {
        // Strips every non-digit first, so "(0812) 34-5" becomes "0812345", then passes the digits
        // to AppTools.correctMsisdPrefix; this is recomputed on each call.
        return AppTools.correctMsisdPrefix(mMsisdn.replaceAll("[^\\d]", ""));
    }
}
