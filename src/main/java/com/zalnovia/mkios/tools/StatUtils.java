package com.zalnovia.mkios.tools;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics. No analytics SDK is part of this build, so events and sessions are only
 * written to the log.
 */
public final class StatUtils {

    private static final String LOG_TAG = StatUtils.class.getSimpleName();

    private StatUtils() {
    }

    public static void logEvent(String event) {
        Log.i(LOG_TAG, "event: " + event);
    }

    public static void onStartSession(Context context) {
        // Only the context's class name is logged, such as "session started: MainActivity";
        // context must not be null.
        Log.d(LOG_TAG, "session started: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.d(LOG_TAG, "session ended: " + context.getClass().getSimpleName());
    }
}
