/*
 * Holds one optional Bundle, set at construction and returned unchanged by getParams, so receivers
 * must handle a null Bundle.
 */
package com.zalnovia.mkios.domain.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class OnChipRsPinSetUpEvent {
    
    @Nullable
    private Bundle mParams;

    public OnChipRsPinSetUpEvent(@Nullable Bundle params) {
        mParams = params;
    }
    
    @Nullable
    public Bundle getParams() {
        return mParams;
    }
}
