package com.evtato.android.commons.async;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Receives a LoadingTask's result for a screen; a failure is shown to the user as a toast.
 */
public abstract class CommonResultReceiver<T> implements LoadingTask.ResultReceiver<T> {

	/**
	 * Held weakly so that a task outliving its screen does not keep that screen's Context alive.
	 */
	private final WeakReference<Context> contextRef;

	public CommonResultReceiver(Context context) {
		contextRef = new WeakReference<>(context);
	}

	/**
	 * Returns null once the Context has been collected, so callers must check before use.
	 */
	public Context getContext() {
		return contextRef.get();
	}

	@Override
	public void onFailure(String code, String msg) {
		Context context = getContext();
		// No toast appears once the screen is gone, and none appears for a failure that has no
		// message.
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
