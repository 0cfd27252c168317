/*
 * Declares the two operations of the history details screen. One fetches a split bill's details as
 * UI data by id. The other changes the status of one item inside a split bill, with the new status
 * string restricted by the SBStatus annotation.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;

import rx.Observable;

public interface IHistoryDetailsInteractor {

    @NonNull
    Observable<SBHistoryDetailsUI> getHistoryDetails(@NonNull String splitBillId);

    @NonNull
    Observable<SBHistoryChangeStatusResult> updateHistoryStatus(@NonNull String splitBillId,
                                                                @NonNull String itemId,
                                                                @NonNull @SBStatus String newStatus);
}
