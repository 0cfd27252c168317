/*
 * Runs card registration and then payment for a deposit through the IxviLin library. Each public
 * operation zips two sources: an observable from the shared listener, which carries the library's
 * asynchronous result, and an observable that makes the blocking library call and emits once if
 * that call returns an empty error string. Zip emits only after both have emitted, so the
 * listener's value is the result, and a non-empty error string fails the whole stream. The
 * listener is handed to the library only by the action from getInitIxviLinLibAction, so that
 * action must run first. The RegisterSuccess from registryCard is then the input to makeTransfer.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.IxviLinNewCardInfo;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkTools;
import com.ixvilin.library.IxviLinLib;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Wraps the IxviLin library calls as Observables that pair a library callback with the synchronous
 * call result, each bounded by a shared timeout.
 */
public class IxviLinPaymentManager {
    /**
     * Applies to a whole zipped operation. If it has not emitted within 60 s, the stream switches
     * to createConnectionTimeout and fails with the connection-timeout message, with the timer on
     * the main-thread scheduler.
     */
    private static final int OPERATION_TIMEOUT_IN_SEC = 60;

    @NonNull
    private Activity mActivity;
    @NonNull
    private DepositIxviLinModel mDataModel;
    /**
     * One instance serves both operations; each call asks it for a fresh observable.
     */
    @NonNull
    private final IxviLinListenerImpl mIxviLinListener = new IxviLinListenerImpl();

    public IxviLinPaymentManager(@NonNull Activity activity, @NonNull DepositIxviLinModel dataModel) {
        mDataModel = dataModel;
        mActivity = activity;
    }

    /**
     * Nothing happens until the caller runs the action. The API key is read from preferences at
     * that moment.
     */
    public Action0 getInitIxviLinLibAction() {
        return () -> IxviLinLib.initlib(mIxviLinListener, false, PreferenceSettings.from(mActivity).getIxviLinAPIKey());
    }

    /**
     * The combiner keeps the listener's RegisterSuccess and drops the Void from regcard. A regcard
     * error ends the stream at once; a listener that never emits ends it through the timeout.
     */
    public Observable<RegisterSuccess> registryCard(@NonNull IxviLinNewCardInfo cardInfo) {
        return Observable.zip(
                mIxviLinListener.createRegObservable(),
                createRegistryCardObserver(cardInfo),
                (aVoid, aVoid2) -> aVoid)
                .timeout(OPERATION_TIMEOUT_IN_SEC, TimeUnit.SECONDS, createConnectionTimeout(), AndroidSchedulers.mainThread());
    }

    /**
     * The registration is attached to each PaymentSuccess. The deposit is saved as soon as paycard
     * returns no error, even if the listener's result later times out.
     */
    public Observable<PaymentSuccess> makeTransfer(@NonNull RegisterSuccess regInfo) {
        return Observable.zip(
                mIxviLinListener.createPaymentObservable().doOnNext(paymentSuccess -> paymentSuccess.setCardInfo(regInfo)),
                createPaymentObservable(regInfo).doOnNext(aVoid -> saveOrUpdateDepositDataInDB(mDataModel)),
                (aVoid, aVoid2) -> aVoid)
                .timeout(OPERATION_TIMEOUT_IN_SEC, TimeUnit.SECONDS, createConnectionTimeout(), AndroidSchedulers.mainThread());
    }

    private Observable<Void> createRegistryCardObserver(@NonNull IxviLinNewCardInfo cardInfo) {
        // No scheduler is set here, so regcard blocks whichever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String errorDesc = IxviLinLib.regcard(mActivity,
                        NetworkTools.getIMSI(telephonyManager),
                        cardInfo.getFirstName(),
                        cardInfo.getLastName(),
                        cardInfo.getEmail(),
                        cardInfo.getPhoneNumber(),
                        cardInfo.getCardNumber(),
                        cardInfo.getMonth(),
                        cardInfo.getYear(),
                        cardInfo.getAddress(),
                        cardInfo.getCity(),
                        cardInfo.getZipCode(),
                        cardInfo.getVCC());

                // A null or empty string counts as success; a single null stands in for the Void
                // value that zip needs.
                if (TextUtils.isEmpty(errorDesc)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IxviLinException(errorDesc));
                }
            }
        });
    }

    private Observable<Void> createPaymentObservable(@NonNull RegisterSuccess regInfo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                PreferenceSettings settings = PreferenceSettings.from(mActivity);
                // Payment id, bank name and gross amount come from the deposit model. Merchant id,
                // client key and the id from getRsId come from preferences, and the RSA, session
                // and hash come from registration.
                String errorDesc = IxviLinLib.paycard(mActivity,
                        R.layout.ac_ixvilin_otpbrowser,
                        R.id.webview,
                        regInfo.getCardRSA(),
                        regInfo.getSession(),
                        settings.getRsId(),
                        "BUY BALANCE",
                        mDataModel.getDepositJSONElement().getPaymentId(),
                        settings.getIxviLinMID(),
                        mDataModel.getBankName(),
                        mDataModel.getAmountGross(),
                        regInfo.getCardHash(),
                        settings.getIxviLinClientKey(),
                        false
                );
                if (TextUtils.isEmpty(errorDesc)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IxviLinException(errorDesc));
                }
            }
        });
    }

    /**
     * An element whose id is null has not been stored yet, so it is inserted. Any element with an
     * id is updated in place.
     */
    private void saveOrUpdateDepositDataInDB(@NonNull DepositIxviLinModel dataModel) {
        DepositJSONElement element = dataModel.getDepositJSONElement();
        DepositDBFacade facade = new DepositDBFacade();
        if (element.getId() == null) {
            facade.insertObject(element);
        } else {
            facade.updateObject(element);
        }
    }

    /**
     * The method is generic so the same error source fits both the RegisterSuccess and
     * PaymentSuccess streams. The message is resolved when the operation is built.
     */
    @NonNull
    private <T> Observable<? extends T> createConnectionTimeout() {
        return Observable.error(new IxviLinException(mActivity.getString(R.string.connection_timeout)));
    }
}
