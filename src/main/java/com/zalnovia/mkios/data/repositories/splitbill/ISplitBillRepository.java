package com.zalnovia.mkios.data.repositories.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.domain.splitbill.SBInboxUpdateResponse;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.domain.splitbill.SplitBillCreate;

import rx.Observable;

/**
 * Remote split bill operations. User bill reads are served from the in-memory cache that
 * getUserSplitBills fills.
 */
public interface ISplitBillRepository {

    /**
     * Create split bill
     */
    @NonNull
    Observable<SplitBill> createSplitBill(@NonNull SplitBillCreate data);

    /**
     * Get a list of split bill history
     */
    @NonNull
    Observable<SplitBill.List> getSplitBills();

    /**
     * Get split bill detail
     */
    @NonNull
    Observable<SplitBill> getSplitBill(@NonNull String splitBillID);

    /**
     * Update split bill status
     */
    @NonNull
    Observable<SplitBill> updateSplitBill(@NonNull String splitBillID,
                                          @NonNull String userId, @NonNull @SBStatus String splitBillStatus);

    /**
     * Pull list of user's split bills
     */
    @NonNull
    Observable<SBInbox.List> getUserSplitBills();

    /**
     * From the list of user's split bills, get a specific one
     */
    @NonNull
    Observable<SBInbox> getUserSplitBill(@NonNull String billId);

    /**
     * Update user split bill
     */
    @NonNull
    Observable<SBInboxUpdateResponse> updateUserSplitBill(
            @NonNull String billID, @NonNull String userID,
            @NonNull @SBStatus String splitBillStatus, @Nullable String remark);
}
