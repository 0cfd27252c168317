/*
 * Runs a top-up USSD command on the device and reports the reply to the server. executeUssd zips
 * three one-shot checks (mobile network, unlocked screen, accessibility on), then dials the
 * command with the stored PIN put in, which yields a request ID. proceedUSSDResponse polls
 * USSDHelper for the reply to that ID and submits it with the transaction ID through TopUPService.
 * The work runs on the io scheduler and ends in a toast on the main thread, chosen by whether the
 * chain completed or errored.
 */
package com.zalnovia.mkios.screens.topup.chiprs;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.topup.TopUPService;
import com.zalnovia.mkios.services.NetworkService;
import com.zalnovia.mkios.services.ussdreceiver.USSDHelper;
import com.zalnovia.mkios.settings.JBSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.NetworkApiTool;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.helper.RxHelper;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChipRsHelper {

    // constants
    private static final String LOG_TAG = ChipRsHelper.class.getName();

    /**
     * Wait time passed to USSDHelper.executeUSSD, in milliseconds: 120 seconds becomes 120000.
     */
    private static final long USSD_WAIT_RESPONSE = TimeUnit.SECONDS.toMillis(120);

    /**
     * Returns nothing, so the outcome is seen only as a toast. The retry is keyed to
     * MakeUSSDCallException and sits below the zip, so a retry resubscribes to the checks and they
     * run again before each new dial.
     */
    public static void executeUssd(@NonNull final Context context,
                                   @NonNull final String trxId,
                                   @NonNull final String ussdCommand) {

        // Each check emits one value and completes, so zip emits once, and the result is true only
        // if all three hold. A false result or an empty command or trxId becomes
        // USSDExecutionException instead of a dial.
        Observable.zip(
                isNetworkAvailable(context),
                isDeviceUnLocked(context),
                isUssdInterceptable(context),
                (aBoolean, aBoolean2, aBoolean3) -> aBoolean && aBoolean2 && aBoolean3
        ).flatMap(enable -> (enable && !TextUtils.isEmpty(ussdCommand) && !TextUtils.isEmpty(trxId))
                ? Observable.just(true)
                : Observable.error(new USSDExecutionException()))
                .flatMap(tryToMakeUSSDCall(context, ussdCommand))
                .retryWhen(RxHelper.getRetry(USSDHelper.MakeUSSDCallException.class, 10, 3))
                .flatMap(requestId -> proceedUSSDResponse(context, trxId, requestId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> showToastMessage(context, R.string.msg_success_local_ussd_call),
                        throwable -> showToastMessage(context, R.string.msg_error_local_ussd_call));
    }

    /**
     * @param context Context
     * @return true - if mobile data is enable, false otherwise
     */
    private static Observable<Boolean> isNetworkAvailable(@NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Read at subscription time, so each retry sees the current network state.
                subscriber.onNext(NetworkTools.isMobileNetworkAvailable(context));
                subscriber.onCompleted();
            }
        });
    }


    /**
     * @param context Context
     * @return true - if device is UnLocked, false otherwise
     */
    private static Observable<Boolean> isDeviceUnLocked(@NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // inKeyguardRestrictedInputMode is true while the lock screen is up, so negating
                // it gives true only when the device is unlocked.
                subscriber.onNext(!km.inKeyguardRestrictedInputMode());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * @param context Context
     * @return true - if accessibility is enable, false otherwise
     */
    private static Observable<Boolean> isUssdInterceptable(@NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean enable = AppTools.isAccessibilityEnabled(context);
                // zip subscribes to all three checks, so this notification can appear even when
                // another check fails.
                if (!enable) AppTools.showAccessibilityNotification(context);

                subscriber.onNext(enable);
                subscriber.onCompleted();
            }
        });
    }

    private static class USSDExecutionException extends Exception {
    }

    /**
     * Returns request ID if all condition are ok
     */
    private static Func1<Object, Observable<Long>> tryToMakeUSSDCall(@NonNull final Context context,
                                                                     @NonNull final String ussdCommand) {

        // The value from the checks is ignored. The first "PIN" in the command is replaced with
        // the PIN from JBSettings. A MakeUSSDCallException is turned into an error item so the
        // retry in executeUssd can catch it.
        return o -> {
            Observable observable;
            try {
                observable = Observable.just(USSDHelper.executeUSSD(context, ussdCommand.replaceFirst("PIN", JBSettings.from(context).getPin()), USSD_WAIT_RESPONSE));
            } catch (USSDHelper.MakeUSSDCallException e) {
                observable = Observable.error(e);
            }
            return observable;
        };
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    static Observable<Boolean> proceedUSSDResponse(@NotNull final Context context,
                                                   @NonNull final String trxId,
                                                   long requestId) {

        // The inner chain starts only on subscription and forwards to the caller's subscriber. An
        // empty reply becomes USSDExecutionException, and the retry keyed to it polls again; its
        // count is JB_WAITING_USSD_TIME / 10 - 1 in long division, so a value of 65 gives 5. A
        // non-empty reply is logged, sent with trxId, and reduced to the server's isSuccess flag.
        return Observable.create(subscriber -> USSDHelper.getResponse(context, requestId)
                .flatMap(s -> TextUtils.isEmpty(s) ? Observable.error(new USSDExecutionException()) : Observable.just(s))
                .retryWhen(RxHelper.getRetry(USSDExecutionException.class,
                        10,
                        (int) (Constants.JB_WAITING_USSD_TIME / 10L - 1L)))
                .doOnNext(message -> Log.d(LOG_TAG, "USSD response will be send to server: " + message))
                .flatMap(message -> sendRequestToServer(context, trxId, message))
                .map(o -> o.isSuccess())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber));
    }

    private static Observable<SuccessMessage> sendRequestToServer(@NotNull Context context, @NonNull String trxId, @NonNull String response) {
        // Sends the reply under the action name TopupLocalResponse, with the transaction ID and
        // NetworkApiTool's short request parameters.
        return NetworkService.createService(TopUPService.class).submitTopUpLocalResponse(
                "TopupLocalResponse", trxId, response, NetworkApiTool.getShortRequestParams()
        );
    }

    private static void showToastMessage(@NonNull final Context context, @StringRes int msgResId) {
        // Runs on the main thread because executeUssd observes on it.
        Toast.makeText(context, context.getString(msgResId), Toast.LENGTH_SHORT).show();
    }
}
