/*
 * Abstracts the RxJava schedulers that code subscribes and observes on, so callers get them
 * through one injectable interface instead of static factories.
 */
package com.zalnovia.mkios.di;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

import rx.Scheduler;

public interface IRxSchedulers {

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler newThread();

    @NonNull
    Scheduler from(@NonNull final Executor executor);

    @NonNull
    Scheduler mainThread();

    @NonNull
    Scheduler immediate();
}
