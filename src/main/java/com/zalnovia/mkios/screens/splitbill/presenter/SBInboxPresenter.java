/*
 * Drives the split-bill inbox screen: it loads items from the interactor, caches them in
 * mLoadedItems and shows them sorted on the attached view. The cached list is shared by the load,
 * activity-result and sort paths, so each change passes through sortAndShowSplitBills before
 * display. onAttach must come first to bind a real view; onDetach swaps in the stub and cancels
 * any running load, while the cache is kept for the next attach.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.business.splitbill.ISBInboxInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.view.ISBInboxView;
import com.zalnovia.mkios.tools.rx.ListLoadingErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SBInboxPresenter implements IHistoryItemSelection {

    @NonNull
    private ISBInboxInteractor mInboxInteractor;

    @NonNull
    private Context mContext;

    @NonNull
    private IRxSchedulers mRxSchedulers;

    /**
     * Starts as the stub so view calls made before onAttach or after onDetach need no null checks.
     */
    @NonNull
    private ISBInboxView mView = ISBInboxView.STUB;

    /**
     * Kept across detach and attach, so a reattached view is refilled from memory instead of
     * reloading.
     */
    @NonNull
    private List<SBHistoryItemUI> mLoadedItems = new ArrayList<>();

    @Nullable
    private Subscription mInboxSubscription;

    public SBInboxPresenter(@NonNull Context context, @NonNull ISBInboxInteractor inboxInteractor,
            @NonNull IRxSchedulers rxSchedulers) {
        mContext = context;
        mInboxInteractor = inboxInteractor;
        mRxSchedulers = rxSchedulers;
    }

    public void onAttach(@NonNull ISBInboxView view) {
        mView = view;

        // An empty cache is treated as not loaded, so an inbox whose load returned no items is
        // fetched again on every attach.
        if (mLoadedItems.isEmpty()) {
            loadInbox();
        } else {
            sortAndShowSplitBills();
        }
    }

    public void onDetach() {
        mView = ISBInboxView.STUB;

        stopLoadInbox();
    }

    public void onRefreshData() {
        loadInbox();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Remove then add replaces an equal item with its updated copy; if no equal item is
        // cached, the update is just appended. Only the first equal entry is removed.
        mInboxInteractor.onSBInboxActivityResult(requestCode, resultCode, data)
                .doOnNext(updatedItem -> mLoadedItems.remove(updatedItem))
                .doOnNext(updatedItem -> mLoadedItems.add(updatedItem))
                .subscribe(
                        result -> sortAndShowSplitBills(),
                        throwable -> { });
    }

    // call on inbox item
    @Override
    public void onHistoryItemSelected(@NonNull SBHistoryItemUI selectedItem) {
        mInboxInteractor.getSBInboxActivity(selectedItem)
                .subscribe(
                        result -> mView.onStartActivityForResult(result.getIntent(), result.getRequestId()),
                        throwable -> { });
    }

    private void loadInbox() {
        // Cancelling the previous load first keeps two loads from both clearing and refilling the
        // shared cache.
        stopLoadInbox();

        mInboxSubscription = mInboxInteractor.getSplitBills()
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showProgress(true))
                .doOnNext(sbHistoryItemUIs -> mLoadedItems.clear())
                .doOnNext(sbHistoryItemUIs -> mLoadedItems.addAll(sbHistoryItemUIs))
                .subscribe(
                        sbHistoryItemUIs -> sortAndShowSplitBills(),
                        new ListLoadingErrorAction(mContext, mLoadedItems, mView).setEmptyView(mView)
                                .setProgressView(mView)
                                .setToastView(mView),
                        () -> mView.showProgress(false));
    }

    private void sortAndShowSplitBills() {
        // The cache is sorted and shown only when the interactor emits a sorted list; sort errors
        // are dropped and the view keeps what it showed before.
        mInboxInteractor.sortSplitBills(mLoadedItems)
                .subscribe(sortedItems -> {
                    mView.hideError();
                    mView.showEmpty(sortedItems.isEmpty());
                    mView.showSplitBillItems(sortedItems);
                }, throwable -> {
                });
    }

    private void stopLoadInbox() {
        if (mInboxSubscription != null && !mInboxSubscription.isUnsubscribed()) {
            mInboxSubscription.unsubscribe();
        }
    }
}
