/*
 * Declares what the card payment module needs from its screen: progress, alerts, a confirm dialog,
 * launching an Intent for a result, and starting the transaction. STUB is an implementation whose
 * methods all do nothing; the module uses it while no view is attached.
 */
package com.zalnovia.mkios.screens.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.tools.view.IAlertView;
import com.zalnovia.mkios.tools.view.IConfirmView;
import com.zalnovia.mkios.tools.view.IOpenIntentForResultView;
import com.zalnovia.mkios.tools.view.IProgressView;

import java.io.Serializable;

/**
 * view for {@link PayViaCreditCardPresenterModule}.
 */
public interface PayViaCreditCardView<T extends Serializable> extends IProgressView, IAlertView, IOpenIntentForResultView, IConfirmView {

    /**
     * Called only after the card result is confirmed, with the parameters remembered from the
     * confirmation step.
     */
    void startTransaction(@NonNull T params);

    /**
     * stub view.
     */
    PayViaCreditCardView STUB = new PayViaCreditCardView() {
        @Override
        public void startTransaction(@NonNull Serializable params) {

        }

        @Override
        public void showAlertMessage(@NonNull String message) {

        }

        @Override
        public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {

        }

        @Override
        public void showProgress(boolean show) {

        }

        @Override
        public void onStartActivityForResult(@NonNull Intent intent, int requestId) {

        }
    };


}
