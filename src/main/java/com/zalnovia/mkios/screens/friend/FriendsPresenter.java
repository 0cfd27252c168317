/*
 * Runs the interactor's phone lookup for a contact list off the main thread and reports only
 * success or failure to the view. Every subscription goes into one CompositeSubscription, so
 * onDestroy cancels all lookups still running and any added afterwards are cancelled at once.
 */
package com.zalnovia.mkios.screens.friend;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.business.friend.IFriendInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class FriendsPresenter {
    @NonNull
    private final IFriendsView mView;
    @NonNull
    private final IFriendInteractor mFriendInteractor;
    @NonNull
    private final IRxSchedulers mRxSchedulers;
    @NonNull
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public FriendsPresenter(@NonNull IFriendsView view,
                            @NonNull IFriendInteractor friendInteractor,
                            @NonNull IRxSchedulers rxSchedulers) {
        mView = view;
        mFriendInteractor = friendInteractor;
        mRxSchedulers = rxSchedulers;
    }

    public void onContactsLoaded(@NonNull final List<ContactInfo> contacts) {
        // The loader is hidden when the subscription ends, after success, error or cancellation;
        // the emitted phones are ignored.
        mSubscriptions.add(mFriendInteractor
                .loadCyrusPhones(contacts)
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .doOnUnsubscribe(mView::hideLoader)
                .subscribe(cyrusPhones -> mView.onLoadContactsSuccess(),
                        exception -> mView.onLoadContactsError()));
    }

    public void onDestroy() {
        mSubscriptions.unsubscribe();
    }
}
