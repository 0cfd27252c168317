/*
 * Defines what the top-up payment screen must be able to show: the credit card payment actions
 * inherited from PayViaCreditCardView, plus the RS chips layout and its checkbox. STUB implements
 * every method as a no-op, so it can be used where a view is required but none is attached, and
 * calls on it have no effect.
 */
package com.zalnovia.mkios.screens.topup.tabs.first;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.screens.module.PayViaCreditCardView;

public interface ITopUpPaymentView extends PayViaCreditCardView<TopUpRequestParams> {

    public static final ITopUpPaymentView STUB = new ITopUpPaymentView() {

        @Override
        public void showAlertMessage(@NonNull String message) {

        }

        @Override
        public void startTransaction(@NonNull TopUpRequestParams params) {

        }

        @Override
        public void showProgress(boolean show) {

        }

        @Override
        public void showTopUpViaCreditCardButton(boolean show) {
        }

        @Override
        public void showRsChipsLayout(boolean show) {
        }

        @Override
        public void showRsCheckbox(boolean show) {
        }

        @Override
        public void updateShowRsCheckbox(boolean checked) {
        }

        @Override
        public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {
        }

        @Override
        public void onStartActivityForResult(@NonNull Intent intent, int requestId) {

        }
    };

    /**
     * Shows or hides the button that starts a top-up paid by credit card.
     */
    public void showTopUpViaCreditCardButton(boolean show);

    /**
     * Hide/show RS chips topup layout
     */
    public void showRsChipsLayout(boolean show);

    /**
     * Hide/show RS checkbox
     */
    public void showRsCheckbox(boolean show);

    /**
     * Update RS checkbox's state
     */
    public void updateShowRsCheckbox(boolean checked);
}
