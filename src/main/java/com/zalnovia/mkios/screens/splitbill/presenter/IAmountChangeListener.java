package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;

/**
 * Implemented by whoever owns the amount edits of a new split bill.
 */
public interface IAmountChangeListener {

    /**
     * called when friends amount changed by typing
     */
    void onAmountChangedByUser(@NonNull SBCreateNewUI.FriendItem friendItem, @NonNull String amount);
}
