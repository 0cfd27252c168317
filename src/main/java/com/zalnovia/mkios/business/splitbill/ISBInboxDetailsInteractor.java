/*
 * Declares the inbox details operations: loading one split bill by id as UI data, and reading the
 * user's balance synchronously as an int. It also changes one item's status to an SBStatus value,
 * with an optional reason that may be null.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;

import rx.Observable;

public interface ISBInboxDetailsInteractor {

    @NonNull
    Observable<SBInboxDetailsUI> loadUserSplitBill(@NonNull String splitBillId);

    int getUserBalance();

    @NonNull
    Observable<SBInboxChangeStatusResult> changeSBInboxStatus(@NonNull String splitBillId,
                                                              @NonNull String itemId,
                                                              @NonNull @SBStatus String newStatus,
                                                              @Nullable String reason);
}
