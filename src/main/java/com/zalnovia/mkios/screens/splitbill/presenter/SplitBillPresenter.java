/*
 * Handles a result that returns from another activity: the interactor turns it into a split bill,
 * and for each one emitted the view switches to the history tab and a sticky OnSplitBillCreated
 * event is posted on the event bus.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.business.splitbill.ISBOpenFriendsInteractor;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.event.OnSplitBillCreated;
import com.zalnovia.mkios.screens.splitbill.view.ISplitBillView;
import com.zalnovia.mkios.tools.IEventBus;

import rx.Observable;

public class SplitBillPresenter {

    @NonNull
    private ISplitBillView mView;

    @NonNull
    private ISBOpenFriendsInteractor mOpenFriendsInteractor;

    @NonNull
    private IEventBus mEventBus;

    public SplitBillPresenter(@NonNull ISplitBillView view,
            @NonNull ISBOpenFriendsInteractor openFriendsInteractor, @NonNull IEventBus eventBus) {
        mView = view;
        mOpenFriendsInteractor = openFriendsInteractor;
        mEventBus = eventBus;
    }

    //  call on activity result from other activity
    public void onActivityResult(@NonNull OnActivityResult activityResult) {
        // Posting the event as sticky lets subscribers that register later still receive the
        // created split bill.
        mOpenFriendsInteractor.onActivityResult(activityResult)
                .doOnNext(splitBill -> mView.showHistoryTab())
                .doOnNext(splitBill -> mEventBus.postSticky(new OnSplitBillCreated(splitBill)))
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }
}
