/*
 * Runs a background load on an AsyncTask, shows a progress dialog while it runs, and passes the
 * outcome to a ResultReceiver on the UI thread. onPreExecute creates the dialog only when the
 * weakly held Context is still alive and messageId is nonzero. onPostExecute dismisses the dialog
 * and picks one path: a successful response goes to onSuccess, a null one to onFailure with the
 * message from setErrorMsg, and any other to onFailure with the response's own code and message.
 */
package com.evtato.android.commons.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.AbstractResponse;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class LoadingTask<T extends AbstractResponse> extends AsyncTask<Params, Integer, T> {
	
	private static final String TAG = LoadingTask.class.getName();
	
	private WeakReference<Context> contextRef;
	private ResultReceiver<T> receiver;
	private ProgressDialog dialog;
	private final int messageId;
	private String errorMsg;
	
	
	
	public interface ResultReceiver<T> {
		void onSuccess(T response);
		void onFailure(String code, String msg);
	}
	
	
	
	/**
	 * A messageId of 0 means no dialog is shown. A null receiver means results are dropped.
	 */
	public LoadingTask(WeakReference<Context> contextRef, ResultReceiver<T> receiver, int messageId) {
		this.contextRef = contextRef;
		this.receiver = receiver;
		this.messageId = messageId;
	}
	
	
	
	@Override
	protected void onPreExecute() {
		Context context = contextRef.get();
		if (context!= null && messageId != 0) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(context.getString(messageId));
			dialog.show();
		}
	}
	
	
	
	/**
	 * Has an effect only after onPreExecute has created a dialog; otherwise it does nothing.
	 */
	protected void setProgressDialogNonCancelable() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
	}
	
	
	
	/**
	 * Used only when the result is null, and then it is passed to onFailure with a null code.
	 */
	protected void setErrorMsg(@Nullable String msg) {
		this.errorMsg = msg;
	}
	
	
	
	@Override
	protected T doInBackground(Params... params) {
		return null;
	}
	
	
	
	@Override
	protected void onPostExecute(T response) {
		AppLog.d(TAG, "onPostExecute");
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Cleared so that a later check finds no dialog to dismiss.
			dialog = null;
		}
		
		if (receiver != null) {
			if (response != null && response.isSuccess()) {
				receiver.onSuccess(response);
			}
			else if (response == null) {
				receiver.onFailure(null, errorMsg);
			}
			else {
				receiver.onFailure(response.getErrorCode(), response.getErrorMessage());
			}
		}
	}
	
	
}
