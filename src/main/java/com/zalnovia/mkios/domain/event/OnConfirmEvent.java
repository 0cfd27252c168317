/*
 * Bundles a caller-chosen request id, a yes/no outcome and an optional Bundle, all fixed at
 * construction; the id lets a receiver match the event to the request it issued.
 */
package com.zalnovia.mkios.domain.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class OnConfirmEvent {
    
    private int mRequestId;
    private boolean mHasConfirmed;
    @Nullable
    private Bundle mData;

    public OnConfirmEvent(int requestId, boolean hasConfirmed, @Nullable Bundle data) {
        mRequestId = requestId;
        mHasConfirmed = hasConfirmed;
        mData = data;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public boolean isHasConfirmed() {
        return mHasConfirmed;
    }
    
    @Nullable
    public Bundle getData() {
        return mData;
    }
}
