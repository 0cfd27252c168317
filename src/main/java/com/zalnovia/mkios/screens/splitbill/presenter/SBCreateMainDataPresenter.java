/*
 * Holds the subject and amounts for a new split bill in one SBCreateMainData and re-validates it
 * after every edit to turn the view's submit button on or off. On a valid submit it asks the
 * friends interactor for an intent, which the view starts for a result.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.business.splitbill.ISBOpenFriendsInteractor;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.view.ISBCreateTabView;
import com.zalnovia.mkios.tools.ObjectTool;

import rx.Observable;

public class SBCreateMainDataPresenter {

    @NonNull
    private final ISBCreateTabView mView;
    @NonNull
    private ISBOpenFriendsInteractor mOpenFriendsInteractor;
    @NonNull
    private final SBCreateMainData mCreateData = new SBCreateMainData();

    public SBCreateMainDataPresenter(@NonNull ISBCreateTabView view,
                                     @NonNull ISBOpenFriendsInteractor openFriendsInteractor) {
        mView = view;
        mOpenFriendsInteractor = openFriendsInteractor;
    }

    /**
     * Sets the first submit-button state before any edit has arrived.
     */
    public void onInit() {
        onValueUpdated();
    }

    public void onAmountUpdated(@NonNull String nominalStr,
                                @NonNull String tipsStr,
                                @NonNull String donationStr) {
        // Negative parsed values are clamped to 0, e.g. "12000", "-5", "500" gives 12000 + 0 + 500
        // = 12500.
        int nominal = Math.max(0, ObjectTool.convertStrToInt(nominalStr));
        int tips = Math.max(0, ObjectTool.convertStrToInt(tipsStr));
        int donation = Math.max(0, ObjectTool.convertStrToInt(donationStr));

        // The raw strings are stored as typed, while the total is built from the clamped numbers.
        mCreateData.setAmountValue(nominalStr)
                .setTipsValue(tipsStr)
                .setDonationValue(donationStr)
                .setTotalAmount(nominal + tips + donation);

        mView.onUpdateTotal(String.valueOf(mCreateData.getTotalAmount()));
        onValueUpdated();
    }

    public void onSubjectUpdated(@NonNull String subject) {
        mCreateData.setSubject(subject);
        onValueUpdated();
    }

    public void onSubmitClicked() {
        if (isScreenDataValid()) {
            // Errors are dropped by resuming with an empty stream, so a failed lookup produces no
            // view callback. No schedulers are set, so the view call runs on whatever thread the
            // interactor emits on.
            mOpenFriendsInteractor.getSelectFriendScreen(mCreateData)
                    .doOnNext(result -> mView.onStartActivityForResult(result.getIntent(), result.getRequestId()))
                    .onErrorResumeNext(Observable.empty())
                    .subscribe();
        }
    }

    private void onValueUpdated() {
        mView.onSubmitEnable(isScreenDataValid());
    }

    private boolean isScreenDataValid() {
        // Valid only when the subject has a non-blank character and the total is above 0.
        return !TextUtils.isEmpty(mCreateData.getSubject().trim())
                && mCreateData.getTotalAmount() > 0;
    }
}
