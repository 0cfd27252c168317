/*
 * Runs the split bill history screen. It keeps the last loaded items in memory and loads them from
 * the interactor on the io scheduler when the cache is empty or on refresh. Each time the status
 * filter or a single item changes, it runs filtering and sorting through the interactor and
 * redraws. Results from the details screen and newly created bills replace their matching cached
 * entry. Calls made before onAttach or after onDetach reach the stub view.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.business.splitbill.ISBHistoryInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.model.SBStatusFilter;
import com.zalnovia.mkios.screens.splitbill.view.ISBHistoryView;
import com.zalnovia.mkios.tools.rx.ListLoadingErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class SBHistoryPresenter implements IHistoryItemSelection, IHistoryFilterSelection {

    @NonNull
    private Context mContext;
    @NonNull
    private ISBHistoryInteractor mHistoryInteractor;
    @NonNull
    private IRxSchedulers mRxSchedulers;

    @NonNull
    private ISBHistoryView mView = ISBHistoryView.STUB;
    @Nullable
    private Subscription mHistorySubscription;

    @NonNull
    private List<SBHistoryItemUI> mLoadedItems = new ArrayList<>();
    @NonNull
    private SBStatusFilter mFilterStatus = SBStatusFilter.ALL;

    public SBHistoryPresenter(@NonNull Context context,
                              @NonNull ISBHistoryInteractor historyInteractor,
                              @NonNull IRxSchedulers rxSchedulers) {
        mContext = context;
        mHistoryInteractor = historyInteractor;
        mRxSchedulers = rxSchedulers;
    }

    public void onAttach(@NonNull ISBHistoryView view) {
        mView = view;
        mView.setFilterSpinner(SBStatusFilter.getTitles(mContext), mFilterStatus.getPosition());

        // An empty cache hides the list and triggers a load. Otherwise the cached items are
        // filtered and shown again.
        mView.showItemsList(!mLoadedItems.isEmpty());
        if (mLoadedItems.isEmpty()) {
            loadHistory();
        } else {
            filterSortAndShowSB();
        }
    }

    public void onDetach() {
        mView = ISBHistoryView.STUB;
        stopLoadHistory();
    }

    public void onRefreshData() {
        loadHistory();
    }

    @Override
    public void onApplyFilter(int filterPosition) {
        mFilterStatus = SBStatusFilter.getFilterByPosition(filterPosition);
        // With nothing loaded, the filter is only stored and gets applied when the next load
        // emits.
        if (!mLoadedItems.isEmpty()) {
            filterSortAndShowSB();
        }
    }

    public void onActivityResult(@NonNull OnActivityResult result) {
        onActivityResult(mHistoryInteractor.onDetailsActivityResult(result)).subscribe();
    }

    public void onSplitBillCreated(@NonNull SplitBill createdSplitBill) {
        onActivityResult(mHistoryInteractor.onSplitBillCreated(createdSplitBill)).subscribe();
    }

    private Observable<SBHistoryItemUI> onActivityResult(@NonNull Observable<SBHistoryItemUI> updatedItem) {
        // remove uses equals to drop an earlier version of the item before it is appended, so it
        // is not listed twice. The sort then sets its position. Errors end the stream empty, so
        // the bare subscribe() calls raise nothing.
        return updatedItem.doOnNext(mLoadedItems::remove)
                          .doOnNext(mLoadedItems::add)
                          .doOnNext(itemUI -> filterSortAndShowSB())
                          .onErrorResumeNext(Observable.empty());
    }

    @Override
    public void onHistoryItemSelected(@NonNull SBHistoryItemUI selectedItem) {
        // Errors are ignored. On success the request id is passed along so the result returns
        // through onActivityResult.
        mHistoryInteractor.getDetailsActivity(selectedItem)
                .subscribe(result -> mView.onStartActivityForResult(result.getIntent(), result.getRequestId()), error -> {
                });
    }


    private void loadHistory() {
        // Cancels a running load first, so two loads cannot both clear and refill the cache.
        stopLoadHistory();

        mHistorySubscription = mHistoryInteractor.getSplitBills()
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showProgress(true))
                .doOnNext(sbHistoryItemUIs -> mLoadedItems.clear())
                .doOnNext(sbHistoryItemUIs -> mLoadedItems.addAll(sbHistoryItemUIs))
                .subscribe(sbHistoryItemUIs -> filterSortAndShowSB(),
                        new ListLoadingErrorAction(mContext, mLoadedItems, mView)
                                .setEmptyView(mView)
                                .setProgressView(mView)
                                .setToastView(mView),
                        () -> mView.showProgress(false)
                );
    }

    private void filterSortAndShowSB() {
        mHistoryInteractor.filterAndSortSplitBills(mLoadedItems, mFilterStatus.getStatus())
                          .subscribe(filteredItems -> {
                                         // The list's visibility follows the whole cache, while
                                         // the empty state follows the filtered result. For
                                         // example, 5 loaded items with none matching show the
                                         // list together with the empty message.
                                         mView.showItemsList(!mLoadedItems.isEmpty());
                                         mView.hideError();
                                         mView.showEmpty(filteredItems.isEmpty());
                                         mView.showHistoryItems(filteredItems);
                                     }, error -> {
                          });
    }


    private void stopLoadHistory() {
        // Only a live subscription is cancelled; the reference itself is kept.
        if (mHistorySubscription != null && !mHistorySubscription.isUnsubscribed()) {
            mHistorySubscription.unsubscribe();
        }
    }
}
