/*
 * Implements IRxSchedulers by forwarding each method to the matching RxJava Schedulers factory, or
 * to AndroidSchedulers for the main thread; it holds no state.
 */
package com.zalnovia.mkios.di;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulersImpl implements IRxSchedulers {

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler newThread() {
        return Schedulers.newThread();
    }

    @NonNull
    @Override
    public Scheduler from(@NonNull Executor executor) {
        // Wraps the given executor, so scheduled work runs on that executor's threads.
        return Schedulers.from(executor);
    }

    @NonNull
    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @NonNull
    @Override
    public Scheduler immediate() {
        // Runs scheduled work synchronously on the calling thread rather than switching threads.
        return Schedulers.immediate();
    }

}
