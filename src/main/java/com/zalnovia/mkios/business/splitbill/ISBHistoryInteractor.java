/*
 * Declares the operations of the split-bill history list: loading the bills, filtering and sorting
 * a given list by a final-status category, and building the request for an item's details screen.
 * Two methods turn outside events into a single SBHistoryItemUI: the details screen's activity
 * result and a newly created split bill.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.splitbill.SBFinalStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

import java.util.List;

import rx.Observable;

public interface ISBHistoryInteractor {

    @NonNull
    Observable<SBHistoryItemUI.List> getSplitBills();

    @NonNull
    Observable<ActivityForResult> getDetailsActivity(@NonNull SBHistoryItemUI item);

    @NonNull
    Observable<SBHistoryItemUI.List> filterAndSortSplitBills(@NonNull List<SBHistoryItemUI> items,
                                                             @NonNull @SBFinalStatus String category);

    @NonNull
    Observable<SBHistoryItemUI> onDetailsActivityResult(@NonNull OnActivityResult event);

    @NonNull
    Observable<SBHistoryItemUI> onSplitBillCreated(@NonNull SplitBill splitBill);
}
