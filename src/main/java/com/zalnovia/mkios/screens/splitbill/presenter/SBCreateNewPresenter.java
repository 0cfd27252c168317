/*
 * Drives the screen that divides a split bill's total among friends. The interactor builds the
 * per-friend UI at construction and rebuilds it on averaging or manual edits. Each rebuild
 * replaces mNewBillUI, pushes the friend items to the view and re-checks whether submit is
 * allowed. A stub view covers the time the screen is detached.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.business.splitbill.ISBCreateNewInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.screens.splitbill.model.SBFriendData;
import com.zalnovia.mkios.screens.splitbill.view.ISBCreateNewView;

import rx.Observer;

public class SBCreateNewPresenter implements IAmountChangeListener {

    @NonNull
    private ISBCreateNewView mView = ISBCreateNewView.STUB;
    @NonNull
    private final ISBCreateNewInteractor mInteractor;
    @NonNull
    private final IRxSchedulers mRxSchedulers;
    @NonNull
    private final SBCreateMainData mMainData;
    @NonNull
    private SBCreateNewUI mNewBillUI;

    public SBCreateNewPresenter(@NonNull SBCreateMainData mainData,
                                @NonNull SBFriendData.ListContainer friendData,
                                @NonNull ISBCreateNewInteractor interactor,
                                @NonNull IRxSchedulers rxSchedulers) {
        mInteractor = interactor;
        mRxSchedulers = rxSchedulers;
        mNewBillUI = mInteractor.createAdditionalUI(mainData, friendData);
        mMainData = mainData;
    }

    public void onAttachView(@NonNull ISBCreateNewView view) {
        mView = view;
        mView.onCreateUI(mNewBillUI);
        mView.enableSubmitBtn(isSubmitEnabled());
        // Subscribes again on every attach, with no schedulers. A bill emitted by this stream also
        // sets the success result and closes the screen.
        mInteractor.getCreatedSplitBill().subscribe(new CreateNewSBObserver());
    }

    public void onDetachView() {
        mView = ISBCreateNewView.STUB;
    }

    public void onAverageClicked() {
        mNewBillUI = mInteractor.averageTotalAmount(mNewBillUI, mMainData.getTotalAmount());
        mView.onUpdateFriends(mNewBillUI.getFriendItems());
        mView.enableSubmitBtn(isSubmitEnabled());
    }

    @Override
    public void onAmountChangedByUser(@NonNull SBCreateNewUI.FriendItem updatedFriendItem, @NonNull String newAmount) {
        // The whole UI state is swapped for what the interactor returns for this edit.
        mNewBillUI = mInteractor.splitAmountChanged(mNewBillUI, updatedFriendItem, newAmount);
        mView.onUpdateFriends(mNewBillUI.getFriendItems());
        mView.enableSubmitBtn(isSubmitEnabled());
    }

    public void onCancelClicked() {
        // The result is set before closing, so the caller receives the cancellation.
        mView.setResultCancelledByUser();
        mView.onCloseScreen();
    }

    public void onSubmitClicked(@NonNull String note) {
        mNewBillUI.setComment(note);
        // Work runs on the io scheduler and results arrive on the main thread. A non-cancelable
        // loader appears when the subscription starts.
        mInteractor.createNewSplitBill(mNewBillUI, mMainData)
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoaderDialog(false))
                .subscribe(new CreateNewSBObserver());
    }

    private boolean isSubmitEnabled() {
        return mInteractor.isDataValid(mNewBillUI, mMainData.getTotalAmount());
    }

    /**
     * Hides the loader when the stream ends or fails, showing the error message on failure. For a
     * created bill it sets the success result and closes the screen.
     */
    private class CreateNewSBObserver implements Observer<SplitBill> {
        @Override
        public void onCompleted() {
            mView.hideLoaderDialog();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideLoaderDialog();
            mView.showAlertMessage(e.getMessage());
        }

        @Override
        public void onNext(@NonNull SplitBill splitBill) {
            mView.setResultSuccess(splitBill);
            mView.onCloseScreen();
        }
    }
}
