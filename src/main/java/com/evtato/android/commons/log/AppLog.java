package com.evtato.android.commons.log;

import android.util.Log;

/**
 * Application log, written to the Android log.
 */
public final class AppLog {

	private AppLog() {
	}

	public static void d(String tag, String msg) {
		// A null message is logged as the text "null" rather than passed on.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
