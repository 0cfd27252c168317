/*
 * Declares the inbox list operations: loading and sorting split bills, and building the request
 * for an item's screen. It also turns that screen's raw result (requestCode, resultCode and a
 * possibly null Intent) into one SBHistoryItemUI.
 */
package com.zalnovia.mkios.business.splitbill;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

import java.util.List;

import rx.Observable;

public interface ISBInboxInteractor {
    @NonNull
    Observable<SBHistoryItemUI.List> getSplitBills();

    @NonNull
    Observable<SBHistoryItemUI.List> sortSplitBills(@NonNull List<SBHistoryItemUI> items);

    @NonNull
    Observable<ActivityForResult> getSBInboxActivity(@NonNull SBHistoryItemUI item);

    @NonNull
    Observable<SBHistoryItemUI> onSBInboxActivityResult(int requestCode, int resultCode,
                                                        @Nullable Intent data);
}
