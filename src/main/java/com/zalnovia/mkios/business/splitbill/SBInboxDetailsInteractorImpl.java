/*
 * Backs the inbox details screen: it loads one split bill addressed to the user and changes its
 * status, mapping each repository result into the details UI model. A status change returns the
 * mapped model, the raw inbox and the balance it reports, so the screen can refresh all of them
 * together. getUserBalance reads the stored balance directly, without a stream.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.data.repositories.splitbill.ISplitBillRepository;
import com.zalnovia.mkios.data.repositories.userinfo.IUserInfoRepository;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.domain.splitbill.SBInboxUpdateResponse;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;

import rx.Observable;

public class SBInboxDetailsInteractorImpl implements ISBInboxDetailsInteractor {
    @NonNull
    private ISplitBillRepository mRepository;

    @NonNull
    private IUserInfoRepository mUserInfoRepository;

    public SBInboxDetailsInteractorImpl(@NonNull ISplitBillRepository repository,
                                        @NonNull IUserInfoRepository userInfoRepository) {
        mRepository = repository;
        mUserInfoRepository = userInfoRepository;
    }

    @Override
    public int getUserBalance() {
        return mUserInfoRepository.getUserBalance();
    }

    @NonNull
    @Override
    public Observable<SBInboxDetailsUI> loadUserSplitBill(@NonNull String billId) {
        // Produces one details model for each inbox the repository emits for this bill id.
        return mRepository.getUserSplitBill(billId)
                .map(sbInbox -> {
                    return new SBInboxDetailsMapper().mapFrom(sbInbox);
                });
    }

    @NonNull
    @Override
    public Observable<SBInboxChangeStatusResult> changeSBInboxStatus(@NonNull String billId,
                                                                     @NonNull String sbInboxId,
                                                                     @NonNull @SBStatus String status,
                                                                     @Nullable String rejectMsg) {
        // rejectMsg may be null, as annotated. The balance in the result comes from the updated
        // inbox, not from mUserInfoRepository, so it reflects what the update returned.
        return mRepository.updateUserSplitBill(billId, sbInboxId, status, rejectMsg)
                .map(sbInbox -> new SBInboxChangeStatusResult(
                        new SBInboxDetailsMapper().mapFrom(sbInbox),
                        sbInbox,
                        sbInbox.getBalance()
                ));
    }
}
