/*
 * Lists what the bill payment presenter needs from its screen: it extends the toast view and the
 * pay-by-card view, and adds switches for the check, pay and pay-by-card buttons.
 */
package com.zalnovia.mkios.screens.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.billing.BillRequestParams;
import com.zalnovia.mkios.screens.module.PayViaCreditCardView;
import com.zalnovia.mkios.tools.view.IToastView;

import org.jetbrains.annotations.NotNull;

public interface IBillPaymentView extends IToastView, PayViaCreditCardView<BillRequestParams> {

    /**
     * A shared stub in which every method does nothing. The presenter holds it before a real view
     * is attached and after that view is destroyed, so late calls are dropped instead of touching
     * a destroyed fragment.
     */
    IBillPaymentView STUB = new IBillPaymentView() {
        @Override
        public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {

        }

        @Override
        public void showAlertMessage(@NonNull String message) {

        }

        @Override
        public void showProgress(boolean shown) {

        }

        @Override
        public void showToast(@NotNull CharSequence message, int length) {

        }

        @Override
        public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {

        }

        @Override
        public void enableCheckBtn(boolean enabled) {

        }

        @Override
        public void enablePayButton(boolean enabled) {

        }

        @Override
        public void enablePayViaCardButton(boolean enabled) {

        }

        @Override
        public void startTransaction(@NonNull BillRequestParams billParameters) {

        }
    };


    void enableCheckBtn(boolean enabled);

    void enablePayButton(boolean enabled);

    void enablePayViaCardButton(boolean enabled);
}
