/*
 * Pairs a history-details view model with its SplitBill domain object so the two can be passed
 * around as one Serializable value. Both references are set once in the constructor and are never
 * replaced.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;

import java.io.Serializable;

public class SBHistoryChangeStatusResult implements Serializable {
    @NonNull private SBHistoryDetailsUI mDetailsUI;
    @NonNull private SplitBill mSplitBill;

    public SBHistoryChangeStatusResult(@NonNull final SBHistoryDetailsUI detailsUI,
                                       @NonNull final SplitBill splitBill) {
        mDetailsUI = detailsUI;
        mSplitBill = splitBill;
    }

    @NonNull public SBHistoryDetailsUI getDetailsUI() {
        return mDetailsUI;
    }

    @NonNull public SplitBill getSplitBill() {
        return mSplitBill;
    }
}
