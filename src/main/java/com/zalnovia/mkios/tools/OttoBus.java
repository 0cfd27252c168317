package com.zalnovia.mkios.tools;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's Otto bus. Subscribers touch views, so events are always delivered on the main thread:
 * a post from another thread is re-posted to the main looper.
 */
public class OttoBus extends Bus {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OttoBus() {
        // ANY lets post be called from any thread; the override below moves delivery to the main
        // thread.
        super(ThreadEnforcer.ANY);
    }

    private static class Holder {
        private static final OttoBus INSTANCE = new OttoBus();
    }

    public static OttoBus get() {
        return Holder.INSTANCE;
    }

    @Override
    public void post(final Object event) {
        // On the main thread delivery happens before post returns. From other threads it happens
        // later, so a poster can't count on subscribers having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(() -> super.post(event));
        }
    }
}
