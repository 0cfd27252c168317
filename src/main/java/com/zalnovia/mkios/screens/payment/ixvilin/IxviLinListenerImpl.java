/*
 * Bridges the payment library's callback interface to RxJava. Each create...Observable call
 * returns an Observable that emits nothing itself and only parks its subscriber in a field. The
 * matching registercb or paymentcb callback later emits one success value and completes, or fails
 * with an IxviLinException. The observable must therefore be subscribed before the library fires
 * its callback, because a callback that finds no live subscriber is dropped.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.ixvilin.library.IxviLinListener;

import rx.Observable;
import rx.Subscriber;

public class IxviLinListenerImpl implements IxviLinListener {
    @Nullable
    private Subscriber<? super RegisterSuccess> mRegSubscriber;
    @Nullable
    private Subscriber<? super PaymentSuccess> mPaymentSubscriber;

    @Override
    public void registercb(int error_code, String error_msg, String session, String card_hash, String card_RSA, String bin_Number) {
        if (mRegSubscriber == null || mRegSubscriber.isUnsubscribed()) return;
        // A zero error_code means success; any other value, negative included, becomes an error.
        if (error_code == 0) {
            mRegSubscriber.onNext(new RegisterSuccess(card_RSA, session, card_hash));
            // onNext can lead downstream to unsubscribe, and the doOnUnsubscribe hook then nulls
            // the field, so the field is checked again before completing.
            if (mRegSubscriber != null) mRegSubscriber.onCompleted();
        } else {
            // A null or empty error_msg falls back to a localized text built from the numeric
            // code; for example, code 5 is formatted into the register-card error string.
            String message = TextUtils.isEmpty(error_msg) ?
                    MkiosApplication.getApp().getString(R.string.error_ixvilin_listener_register_card, error_code) : error_msg;
            mRegSubscriber.onError(new IxviLinException(error_code, message));
        }
    }

    @Override
    public void paymentcb(int error_code, String error_msg, String session, String error_info) {
        if (mPaymentSubscriber == null || mPaymentSubscriber.isUnsubscribed()) return;
        if (error_code == 0) {
            mPaymentSubscriber.onNext(new PaymentSuccess());
            if (mPaymentSubscriber != null) mPaymentSubscriber.onCompleted();
        } else {
            String message = TextUtils.isEmpty(error_msg) ?
                    MkiosApplication.getApp().getString(R.string.error_ixvilin_listener_payment, error_code) : error_msg;
            mPaymentSubscriber.onError(new IxviLinException(error_code, message));
        }
    }

    public Observable<RegisterSuccess> createRegObservable() {
        return Observable.create(new Observable.OnSubscribe<RegisterSuccess>() {
            @Override
            public void call(Subscriber<? super RegisterSuccess> subscriber) {
                // Only the latest subscriber is kept, so a second subscription replaces the first.
                mRegSubscriber = subscriber;
            }
        }).doOnUnsubscribe(() -> mRegSubscriber = null);
    }

    public Observable<PaymentSuccess> createPaymentObservable() {
        return Observable.create(new Observable.OnSubscribe<PaymentSuccess>() {
            @Override
            public void call(Subscriber<? super PaymentSuccess> subscriber) {
                mPaymentSubscriber = subscriber;
            }
        }).doOnUnsubscribe(() -> mPaymentSubscriber = null);
    }
}
