/*
 * Pairs the entered bill values (SBCreateMainData) with the per-friend breakdown (SBCreateNewUI)
 * so both travel as one value. Both are set only in the constructor and have no setters.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

public class SBCreateData {
    @NonNull private SBCreateMainData mMainData;
    @NonNull private SBCreateNewUI mAdditionalData;

    public SBCreateData(@NonNull final SBCreateMainData mainData,
                        @NonNull final SBCreateNewUI additionalData) {
        mMainData = mainData;
        mAdditionalData = additionalData;
    }

    @NonNull public SBCreateMainData getMainData() {
        return mMainData;
    }

    @NonNull public SBCreateNewUI getAdditionalData() {
        return mAdditionalData;
    }
}
