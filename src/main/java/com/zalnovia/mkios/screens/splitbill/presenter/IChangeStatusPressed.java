package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;

/**
 * Implemented by the presenter that opens the action dialog for an item.
 */
public interface IChangeStatusPressed {

    /**
     * called when user pressed button for change friends status
     */
    void onChangeStatusPressed(@NonNull SBHistoryDetailsUI.Item item);
}
