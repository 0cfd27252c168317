/*
 * Declares the steps of creating a new split bill: building the form from the main data and the
 * chosen friends, editing or averaging per-friend amounts, checking them against a total, and
 * submitting. The form methods take and return SBCreateNewUI, so a caller threads one form object
 * through successive edits. getCreatedSplitBill exposes a created bill for later retrieval.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.screens.splitbill.model.SBFriendData;

import rx.Observable;

public interface ISBCreateNewInteractor {
    boolean isDataValid(@NonNull SBCreateNewUI currentData, int totalAmount);

    @NonNull
    Observable<SplitBill> getCreatedSplitBill();

    @NonNull
    Observable<SplitBill> createNewSplitBill(@NonNull SBCreateNewUI currentData,
                                             @NonNull SBCreateMainData mainData);

    @NonNull
    SBCreateNewUI splitAmountChanged(@NonNull SBCreateNewUI currentData,
                                     @NonNull SBCreateNewUI.FriendItem updatedFriendItem,
                                     @NonNull String splitAmount);

    @NonNull
    SBCreateNewUI averageTotalAmount(@NonNull SBCreateNewUI currentData, int totalAmount);

    @NonNull
    SBCreateNewUI createAdditionalUI(@NonNull SBCreateMainData mainData,
                                     @NonNull SBFriendData.ListContainer friendData);
}
