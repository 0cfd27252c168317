/*
 * Builds a retry-notification function in the shape RxJava 1's retryWhen expects. It resubscribes
 * after a fixed delay, but only while the error is an instance of the given class and the retry
 * count is not used up.
 */
package com.zalnovia.mkios.tools.helper;

import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class RxHelper {

    @NonNull
    public static Func1<Observable<? extends Throwable>, Observable<?>> getRetry(
            final @NotNull Class supportException,
            final int secondsDelay,
            final int retryCount) {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable
                        // only retry on the supported exception type
                        .flatMap(new Func1<Throwable, Observable<Throwable>>() {
                            @Override
                            public Observable<Throwable> call(Throwable throwable) {
                                // Any other exception type becomes an error here, which ends the
                                // retry sequence at once and passes that error downstream.
                                if (supportException.isInstance(throwable)) {
                                    return Observable.just(throwable);
                                }
                                return Observable.error(throwable);
                            }

                        })
                        // zip retryCount completion to error
                        .zipWith(Observable.range(1, retryCount), (throwable, count) -> new Pair<Throwable, Integer>(throwable, count))
                        .flatMap(pair -> {
                            // Errors are paired with counts 1..retryCount. With retryCount 3, the
                            // first two errors each wait secondsDelay and then resubscribe, and
                            // the third error is re-emitted, so there are three attempts in total.
                            // With retryCount 1, the first error fails immediately.
                            Integer count = pair.second;
                            if (count >= retryCount) {
                                return Observable.error(pair.first);
                            } else {
                                // The timer's single emission is what triggers the resubscription.
                                return Observable.timer(secondsDelay, TimeUnit.SECONDS);
                            }
                        });
            }
        };
    }
}
