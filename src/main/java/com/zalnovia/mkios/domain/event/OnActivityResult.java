package com.zalnovia.mkios.domain.event;

import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * An activity's onActivityResult, relayed to its fragments and presenters over EventBus.
 */
public class OnActivityResult {

    /**
     * All fields are final and there are no setters, so every subscriber sees the same values.
     */
    private final int mRequestCode;
    private final int mResultCode;
    @Nullable
    private final Intent mData;

    public OnActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    /**
     * Null when the activity returned no data.
     */
    @Nullable
    public Intent getData() {
        return mData;
    }
}
