/*
 * Supplies the split-bill history screen with data and navigation as Rx streams. Repository bills
 * are mapped into a UI list, and a list already loaded can be filtered by status and sorted
 * without another repository call. Opening a row yields an intent paired with a request code. The
 * result handler for that code, like the new-bill hook, turns a returned bill back into a single
 * UI item.
 */
package com.zalnovia.mkios.business.splitbill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.data.repositories.splitbill.ISplitBillRepository;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.splitbill.SBFinalStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.view.HistoryItemDetailActivity;
import com.zalnovia.mkios.update.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SBHistoryInteractorImpl implements ISBHistoryInteractor {

    /**
     * Drawn once when the class loads, so it stays fixed for the process; getDetailsActivity tags
     * its intent with it, and onDetailsActivityResult accepts only results that carry it.
     */
    public static final int REQ_CHANGE_SB_HISTORY_ITEM = Sequence.get().nextInt();

    @NonNull
    private Context mContext;

    @NonNull
    private ISplitBillRepository mSplitBillRepository;

    public SBHistoryInteractorImpl(@NonNull Context mContext,
                                   @NonNull ISplitBillRepository iSplitBillRepository) {
        this.mContext = mContext;
        mSplitBillRepository = iSplitBillRepository;
    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI.List> getSplitBills() {
        // Each list the repository emits is mapped as a whole into one UI list.
        return mSplitBillRepository.getSplitBills()
                .map(splitBills -> {
                    return new SplitBillHistoryListMapper().mapFrom(splitBills);
                });

    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI.List> filterAndSortSplitBills(@NonNull List<SBHistoryItemUI> loadedItems,
                                                                    @NonNull @SBFinalStatus String status) {
        // Works on items already loaded. An empty status keeps every item; any other status is
        // compared ignoring case, so filter "paid" keeps an item whose status is "Paid".
        return Observable.from(loadedItems)
                .filter(sbHistoryItemUI -> "".equals(status) || status.equalsIgnoreCase(sbHistoryItemUI.getStatus()))
                .toList()
                .switchIfEmpty(Observable.just(new ArrayList<SBHistoryItemUI>()))
                .map(sbHistoryItemUIs -> {
                    SBHistoryItemUI.List list = new SBHistoryItemUI.List();
                    // Sorts the filtered list in place before copying it into the UI list type, so
                    // the final order comes from SBHistoryItemUI.Comparator.
                    Collections.sort(sbHistoryItemUIs, new SBHistoryItemUI.Comparator());
                    list.addAll(sbHistoryItemUIs);
                    return list;
                });
    }


    @NonNull
    @Override
    public Observable<ActivityForResult> getDetailsActivity(@NonNull SBHistoryItemUI historyItem) {
        return Observable.just(historyItem)
                .map(SBHistoryItemUI::getId)
                .map(splitBillId -> HistoryItemDetailActivity.makeIntent(mContext, splitBillId))
                .map(intent -> new ActivityForResult(intent, REQ_CHANGE_SB_HISTORY_ITEM));
    }


    @NonNull
    @Override
    public Observable<SBHistoryItemUI> onDetailsActivityResult(@NonNull OnActivityResult e) {
        // Results with any other request code, or with a result code other than RESULT_OK, produce
        // an empty stream, so callers can pass every activity result through here.
        if (
                e.getRequestCode() == REQ_CHANGE_SB_HISTORY_ITEM &&
                        e.getResultCode() == Activity.RESULT_OK
                )
            return Observable.just(HistoryItemDetailActivity.getHistoryItem(e.getData()))
                    .filter(splitBill -> splitBill != null)
                    .map(splitBill -> {
                        return new SplitBillHistoryMapper().mapFrom(splitBill);
                    });
        else
            return Observable.empty();
    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI> onSplitBillCreated(@NonNull SplitBill splitBill) {
        return Observable.just(new SplitBillHistoryMapper().mapFrom(splitBill));
    }
}
