/*
 * Carries the non-null SplitBill passed to its constructor; getSplitBill returns that same
 * instance, not a copy.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;

public class OnSplitBillCreated {
    
    @NonNull
    private SplitBill mSplitBill;

    public OnSplitBillCreated(@NonNull SplitBill splitBill) {
        mSplitBill = splitBill;
    }

    @NonNull
    public SplitBill getSplitBill() {
        return mSplitBill;
    }
}
