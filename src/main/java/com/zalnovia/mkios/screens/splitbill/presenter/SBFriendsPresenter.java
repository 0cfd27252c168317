package com.zalnovia.mkios.screens.splitbill.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.business.splitbill.ISBFriendsInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.view.ISBFriendsView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Friends selection for a new split bill: loads the device contacts, filters them by the search
 * text, toggles the selection and opens the create screen with the selected friends. The bill
 * created there goes back to the caller.
 */
public class SBFriendsPresenter implements ISelectContactListener {

    @NonNull
    private final ISBFriendsView mView;
    @NonNull
    private final ISBFriendsInteractor mInteractor;
    @NonNull
    private final IRxSchedulers mRxSchedulers;
    @NonNull
    private final SBCreateMainData mData;
    @NonNull
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /** All contacts; the shown ones are the same objects, so a selection is kept while filtering */
    @NonNull
    private List<SBContactUI> mContacts = new ArrayList<>();
    @NonNull
    private String mQuery = "";

    public SBFriendsPresenter(@NonNull ISBFriendsView view,
                              @NonNull ISBFriendsInteractor interactor,
                              @NonNull IRxSchedulers rxSchedulers,
                              @NonNull SBCreateMainData data) {
        mView = view;
        mInteractor = interactor;
        mRxSchedulers = rxSchedulers;
        mData = data;
    }

    public void onInit() {
        mView.setNextBtnEnable(false);
        // The interactor may emit twice: marked from the local friends first, then from the server.
        mSubscriptions.add(mInteractor.loadContacts()
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .subscribe(this::onContactsLoaded, error -> showContacts()));
    }

    public void onDetach() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onContactSelected(@NonNull SBContactUI uiItem) {
        uiItem.setSelected(!uiItem.isSelected());
        mView.onInvalidateContacts();
        updateNextBtn();
    }

    public void onSearch(@NonNull String query) {
        mQuery = query;
        showContacts();
    }

    public void onAddNewContactClicked() {
        mView.showCreateNewContactScreen();
    }

    public void onNewContactCreated(@NonNull String name, @NonNull String phone) {
        mSubscriptions.add(mInteractor.createNewContact(mContacts, name, phone)
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .subscribe(this::onContactsLoaded, error -> {
                }));
    }

    public void onNextClicked() {
        // Nothing is opened while no friend is selected.
        mInteractor.getCreateNewActivity(mData, mContacts)
                .subscribe(afr -> mView.onStartActivityForResult(afr.getIntent(), afr.getRequestId()),
                        error -> {
                        });
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The bill is created: it goes back to the caller. A cancel on the create screen
        // (no bill) closes this screen too.
        mInteractor.onCreateNewActivityResult(requestCode, resultCode, data)
                .onErrorResumeNext(Observable.empty())
                .subscribe(splitBill -> {
                    if (splitBill != null) {
                        mView.setActivityResult(splitBill);
                    }
                    mView.onCloseScreen();
                });
    }

    private void onContactsLoaded(@NonNull List<SBContactUI> contacts) {
        // New lists hold fresh copies, so the friends selected so far are selected again.
        Set<String> selectedPhones = new HashSet<>();
        for (SBContactUI contact : mContacts) {
            if (contact.isSelected()) {
                selectedPhones.add(contact.getPhoneNumber());
            }
        }
        for (SBContactUI contact : contacts) {
            if (selectedPhones.contains(contact.getPhoneNumber())) {
                contact.setSelected(true);
            }
        }
        mContacts = contacts;
        showContacts();
        updateNextBtn();
    }

    private void showContacts() {
        mInteractor.filterContacts(mContacts, mQuery)
                .subscribe(filtered -> {
                    mView.onUpdateContacts(filtered);
                    mView.showEmptyContacts(filtered.isEmpty());
                }, error -> {
                });
    }

    private void updateNextBtn() {
        boolean hasSelected = false;
        for (SBContactUI contact : mContacts) {
            hasSelected |= contact.isSelected();
        }
        mView.setNextBtnEnable(hasSelected);
    }
}
