/*
 * Bundles an inbox-details view model, its SBInbox domain object and an integer balance so they
 * can be passed as one Serializable value. All three are set once in the constructor and have no
 * setters.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SBInbox;

import java.io.Serializable;

public class SBInboxChangeStatusResult implements Serializable {
    @NonNull private SBInboxDetailsUI mDetailsUI;
    @NonNull private SBInbox mSplitBill;
    /**
     * The balance is a plain int copied at construction, so it does not change when other balances
     * do.
     */
    private int mUserBalance;

    public SBInboxChangeStatusResult(@NonNull final SBInboxDetailsUI detailsUI,
                                      @NonNull final SBInbox splitBill,
                                      final int userBalance) {
        mDetailsUI = detailsUI;
        mSplitBill = splitBill;
        mUserBalance = userBalance;
    }

    @NonNull public SBInboxDetailsUI getDetailsUI() {
        return mDetailsUI;
    }

    @NonNull public SBInbox getSplitBill() {
        return mSplitBill;
    }

    public int getUserBalance() {
        return mUserBalance;
    }
}
