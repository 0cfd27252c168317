/*
 * Runs a two-step card payment flow for a view that may be detached and recreated.
 * showConfirmation packs the parameters into a Bundle and asks the view for a confirm dialog.
 * onConfirmationEvent reads them back, calls the interactor on the io scheduler and has the view
 * launch the returned Intent for a result, remembering the parameters. onActivityResult checks the
 * card result through the interactor and, on success, passes the remembered parameters to
 * startTransaction. Those pending parameters are saved to and restored from instance state, and
 * the view falls back to a no-op stub while detached.
 */
package com.zalnovia.mkios.screens.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.business.buydeposit.PayViaCardInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.tools.ObjectTool;

import java.io.Serializable;

/**
 * pay via credit card module.
 * comprises common functionality for start processing payment via credit card.
 */
public class PayViaCreditCardPresenterModule<T extends Serializable> {

    private static final String ARG_REQUEST_PARAMS = "ARG_REQUEST_PARAMS";
    private static final String ARG_CONF_PARAMS = "ARG_CONF_PARAMS";

    @NonNull
    private PayViaCreditCardView<T> mView = PayViaCreditCardView.STUB;
    /**
     * Request id given to the confirm dialog; onConfirmationEvent ignores events carrying any
     * other id.
     */
    private int mReqConfirmationViaCard;
    @NonNull
    private PayViaCardInteractor<T> mPayViaCardInteractor;
    @NonNull
    private IRxSchedulers mSchedulers;
    @NonNull
    private Class<T> mParamClass;
    @Nullable
    private T mRequestParams;

    public PayViaCreditCardPresenterModule(int reqConfirmationViaCard,
                                           @NonNull PayViaCardInteractor<T> payViaCardInteractor,
                                           @NonNull IRxSchedulers schedulers,
                                           @NonNull Class<T> paramClass) {
        mReqConfirmationViaCard = reqConfirmationViaCard;
        mPayViaCardInteractor = payViaCardInteractor;
        mSchedulers = schedulers;
        mParamClass = paramClass;
    }


    public void onAttachView(@NonNull PayViaCreditCardView<T> view) {
        mView = view;
    }

    /**
     * restore fragment state.
     *
     * @param savedInstanceState saved instance state.
     */
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The field is replaced only when a Bundle exists; on a fresh start it keeps its
            // current value.
            mRequestParams = ObjectTool.objectFromBundle(
                    savedInstanceState, ARG_REQUEST_PARAMS, mParamClass);
        }
    }

    /**
     * saves fragment state on configuration changes.
     *
     * @param outState out state
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved because the screen can be recreated while the card activity is open, and
        // onActivityResult needs these parameters afterwards.
        outState.putSerializable(ARG_REQUEST_PARAMS, mRequestParams);
    }

    public void onDetachView() {
        mView = PayViaCreditCardView.STUB;
    }

    /**
     * start processing via credit card payment. request confirmation.
     *
     * @param confMsg card payment confirmation message.
     * @param params  request params.
     */
    public void showConfirmation(@NonNull String confMsg, @NonNull T params) {
        Bundle data = new Bundle();
        // The params travel with the dialog, so onConfirmationEvent can read them from the event
        // data under the same key.
        data.putSerializable(ARG_CONF_PARAMS, params);
        mView.showConfDialog(confMsg, mReqConfirmationViaCard, data);
    }


    /**
     * wait confirmation callback from confirm dialog.
     *
     * @param event on confirm event.
     */
    public void onConfirmationEvent(@NonNull OnConfirmEvent event) {
        T params = ObjectTool.objectFromBundle(event.getData(), ARG_CONF_PARAMS, mParamClass);
        // All three checks must pass. With mReqConfirmationViaCard 5, a confirmed event with id 7,
        // a declined dialog or data without params does nothing.
        if (event.isHasConfirmed() && event.getRequestId() == mReqConfirmationViaCard && params != null) {
            mPayViaCardInteractor.payViaCreditCard(params)
                    .subscribeOn(mSchedulers.io())
                    .observeOn(mSchedulers.mainThread())
                    .doOnSubscribe(() -> mView.showProgress(true))
                    .doOnNext(activityForResult -> {
                        // Stored before the subscriber launches the activity, so onActivityResult
                        // can find them.
                        mRequestParams = params;
                    })
                    .subscribe(result -> {
                                mView.onStartActivityForResult(result.getIntent(), result.getRequestId());
                            },
                            throwable -> {
                                mView.showProgress(false);
                                mView.showAlertMessage(throwable.getMessage());
                            }
                            , () -> mView.showProgress(false));

        }
    }

    /**
     * on Activity result callback.
     *
     * @param requestCode request code.
     * @param resultCode  result code.
     * @param data        activity result intent.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result failing these checks, including one for an unrelated request code or a
        // cancelled card screen, discards the pending parameters.
        if (mRequestParams != null && resultCode == Activity.RESULT_OK && data != null
                && mPayViaCardInteractor.isActivityResultCreditCardPayment(requestCode)) {
            mPayViaCardInteractor.onCreditCardActivityResult(requestCode, data)
                    .subscribeOn(mSchedulers.io())
                    .observeOn(mSchedulers.mainThread())
                    .doOnSubscribe(() -> mView.showProgress(true))
                    .subscribe(result -> {
                                // A false result keeps the pending parameters and starts nothing.
                                if (result) {
                                    mView.startTransaction(mRequestParams);
                                    // Cleared after starting, so a later result cannot start the
                                    // same transaction twice.
                                    mRequestParams = null;
                                }
                            },
                            throwable -> {
                                mView.showProgress(false);
                                mView.showAlertMessage(throwable.getMessage());
                            }
                            , () -> mView.showProgress(false));

        } else {
            mRequestParams = null;
        }
    }

}
