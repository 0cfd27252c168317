/*
 * Base activity that ties a RoboSpice SpiceManager and statistics sessions to onStart and onStop,
 * keeps at most one LoadingDialog shown under its class-name tag, and maps the action bar's home
 * button to Back. It also resolves an operator name from a phone number through a prefix map,
 * which is parsed from the raw XML resource on first lookup and cached for the life of the
 * activity.
 */
package com.zalnovia.mkios.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.LoadingDialog;
import com.zalnovia.mkios.domain.Operator;
import com.zalnovia.mkios.domain.OperatorList;
import com.zalnovia.mkios.domain.Prefix;
import com.zalnovia.mkios.services.NetworkService;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.tools.StreamUtils;
import com.octo.android.robospice.SpiceManager;

import java.io.InputStream;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.core.Persister;

/**
 * Базовый для всех активити
 */
public abstract class GeneralActivity extends ActionBarActivity {

	private static final String LOG_TAG = GeneralActivity.class.getName();

	/** Словарь с соответствием префикса - оператору */
	private HashMap<String, String> mPrefixesMap;

	/** Объект сервиса, используемого для выполнения сетевых задач */
	private SpiceManager spiceManager = new SpiceManager(NetworkService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar can be absent with a theme that has none.
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

	}

	@Override
	public void onStart() {
		// Requests through getSpiceManager are valid only between this start and the shouldStop
		// call in onStop.
		spiceManager.start(this);
		StatUtils.onStartSession(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		spiceManager.shouldStop();
		StatUtils.onEndSession(this);
		super.onStop();
	}

	public SpiceManager getSpiceManager() {
		return spiceManager;
	}

	public MkiosApplication getMkiosApplication() {
		return (MkiosApplication) getApplication();
	}

	public void showLoader(@Nullable String text) {
		showLoader(text, true);
	}


	public void showLoader(@Nullable String text, boolean cancelale) {

		// Removing any existing dialog first keeps at most one LoadingDialog under the tag.
		hideLoader();
		// commitAllowingStateLoss lets the loader be shown even after the activity state has been
		// saved.
		getSupportFragmentManager().beginTransaction().add(LoadingDialog.getInstance(text, cancelale), LoadingDialog.class.getName()).commitAllowingStateLoss();
	}

	public void hideLoader() {
		Fragment fmt = getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName());
		if (fmt instanceof LoadingDialog) {
			((LoadingDialog) fmt).dismissAllowingStateLoss();
			// Runs the dismissal at once instead of leaving it queued, so a following showLoader
			// does not find the old dialog.
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Возвращает мобильного оператора по номеру телефона
	 *
	 * @param phoneNumber - номер телефона
	 * @return - мобильный оператор
	 */
	public String getOperatorByPhoneNumber(@NonNull CharSequence phoneNumber) {
		CharSequence msisdn = AppTools.correctMsisdPrefix(phoneNumber.toString());

		// Проверяем, считан ли справочник
		if (mPrefixesMap == null) {
			// The map is built once per activity; a failed parse caches a possibly empty map, and
			// no retry is made.
			mPrefixesMap = getOperatorsPrefixesMap();
		}

		String result = null, prefix3Digits = null, prefix4Digits = null;

		// Добываем первые три и четыре цифры номера телефона
		if (msisdn.length() >= 3) {
			prefix3Digits = msisdn.subSequence(0, 3).toString();
		}
		if (msisdn.length() >= 4) {
			prefix4Digits = msisdn.subSequence(0, 4).toString();
		}

		// Проверяем в первую очередь четырехцифровой номер и определяем оператора, если его получилось найти
		if (!TextUtils.isEmpty(prefix4Digits)) {
			result = mPrefixesMap.get(prefix4Digits);
		}
		if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(prefix3Digits)) {
			result = mPrefixesMap.get(prefix3Digits);
		}

		// Null when neither prefix is in the map.
		return result;
	}

	/**
	 * Возвращает словарь пар код оператора - название
	 *
	 * @return - словарь пар код оператора - название
	 */
	public HashMap<String, String> getOperatorsPrefixesMap() {
		InputStream stream = null;
		HashMap<String, String> prefixesMap = new HashMap<String, String>();
		try {
			stream = getResources().openRawResource(R.raw.operators);

			Persister serializer = new Persister();
			OperatorList operators = serializer.read(OperatorList.class, stream);
			for (Operator operator : operators.getOperators()) {
				for (Prefix prefix : operator.getPrefixList()) {
					// If a prefix appears under several operators, the last operator read
					// overwrites the earlier ones.
					prefixesMap.put(prefix.getPrefix(), operator.getName());
				}
			}
		} catch (Exception e) {
			// Any failure is logged, and the entries added before it are still returned.
			Log.e(LOG_TAG, e.getMessage(), e);
		} finally {
			StreamUtils.close(stream);
		}

		return prefixesMap;
	}

}
