/*
 * Pairs an Intent with a request id so both can be passed together when starting an activity for a
 * result. The id matches the returned result to its request, and both values are fixed at
 * construction.
 */
package com.zalnovia.mkios.domain.common;

import android.content.Intent;
import android.support.annotation.NonNull;

public class ActivityForResult {
    @NonNull private Intent mIntent;
    private int mRequestId;

    public ActivityForResult(@NonNull Intent intent, int requestId) {
        mIntent = intent;
        mRequestId = requestId;
    }

    @NonNull
    public Intent getIntent() {
        return mIntent;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
