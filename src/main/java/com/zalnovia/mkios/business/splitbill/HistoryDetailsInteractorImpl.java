/*
 * Loads a split bill from the repository and turns it into details-screen data, and sends status
 * changes for one item of a split bill back through the same repository. Both methods chain a
 * repository Observable with the single injected mapper, so the conversion from the domain
 * SplitBill to SBHistoryDetailsUI is shared by both paths.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.data.repositories.splitbill.ISplitBillRepository;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;

import rx.Observable;

public class HistoryDetailsInteractorImpl implements IHistoryDetailsInteractor {

    @NonNull
    private ISplitBillRepository mSplitBillRepository;
    @NonNull
    private Mapper<SplitBill, SBHistoryDetailsUI> mDetailsMapper;

    public HistoryDetailsInteractorImpl(@NonNull Mapper<SplitBill, SBHistoryDetailsUI> detailsMapper,
                                        @NonNull ISplitBillRepository splitBillRepository) {
        mSplitBillRepository = splitBillRepository;
        mDetailsMapper = detailsMapper;
    }

    @NonNull
    @Override
    public Observable<SBHistoryDetailsUI> getHistoryDetails(@NonNull String splitBillId) {
        // Each SplitBill the repository emits is converted with mapFrom. Because map adds no error
        // handling, repository errors reach the subscriber unchanged.
        return mSplitBillRepository.getSplitBill(splitBillId)
                .map(splitBill -> mDetailsMapper.mapFrom(splitBill));
    }

    @NonNull
    @Override
    public Observable<SBHistoryChangeStatusResult> updateHistoryStatus(@NonNull String splitBillId,
                                                                       @NonNull String itemId,
                                                                       @NonNull @SBStatus String newStatus) {
        // The result pairs the mapped UI data with the raw SplitBill the repository returned, so
        // the caller gets both the refreshed screen model and the domain object.
        return mSplitBillRepository.updateSplitBill(splitBillId, itemId, newStatus)
                .map(splitBill -> new SBHistoryChangeStatusResult(mDetailsMapper.mapFrom(splitBill), splitBill));
    }
}
