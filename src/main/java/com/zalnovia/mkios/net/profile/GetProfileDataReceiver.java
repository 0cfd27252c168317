/*
 * On success, saves the five profile values into the private "profile" SharedPreferences and
 * removes the key of any value that is empty, so an old value does not outlive a failed match.
 * Failures are ignored.
 */
package com.zalnovia.mkios.net.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evtato.android.commons.async.CommonResultReceiver;

import org.jetbrains.annotations.NotNull;

public class GetProfileDataReceiver  extends CommonResultReceiver<GetProfileDataResponse> {

	private static final String LOG_TAG = GetProfileDataReceiver.class.getName();

	public GetProfileDataReceiver(@NotNull Context context) {
		super(context);
	}

	@Override
	public void onSuccess(GetProfileDataResponse response) {
		final Context context = getContext();
		// When no context is available, nothing is stored, but the response is still logged.
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			setupValue("userMSISDN", response.getMsisdn(), editor);
			setupValue("userBalance", response.getBalance(), editor);
			setupValue("userExpireDate", response.getExpireDate(), editor);
			setupValue("userInternetBalance", response.getInternetBalance(), editor);
			setupValue("userInternetExpire", response.getInternetExpire(), editor);

			// apply writes to disk asynchronously, and all five changes are committed together in
			// one edit.
			editor.apply();
		}
		Log.d(LOG_TAG, "The response is " + response.toString());
	}

	/**
	 * A null or "" value removes the key instead of storing an empty string.
	 */
	private void setupValue(String prefName, String value, SharedPreferences.Editor editor) {
		if (TextUtils.isEmpty(value)) {
			editor.remove(prefName);
		} else {
			editor.putString(prefName, value);
		}
	}

	@Override
	public void onFailure(String errorCode, String message) {
		//NOP.
	}
}
