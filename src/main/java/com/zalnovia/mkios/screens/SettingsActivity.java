/*
 * Preference screen for the notification type, stored in default shared preferences under
 * "notification_type" as "0" for standard or "1" for popup, with popup as the default. The list's
 * labels come from R.array.notification_types and are matched to the values by index.
 * isStandardNotification lets other code read the choice.
 */
package com.zalnovia.mkios.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zalnovia.mkios.R;

public class SettingsActivity extends PreferenceActivity {

	public static final String PREF_NOTIFICATION_TYPE = "notification_type";

	/** Значение для стандартного типа оповещения */
	private static final String STANDARD_NOTIFICATION = "0";

	/** Значение для всплывающего окна */
	private static final String POPUP_NOTIFICATION = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);		

		// Установка предустановленного значения
		final String[] notificationEntries = getResources().getStringArray(R.array.notification_types);
		// Paired by index with the labels, so the array must list the standard label first and the
		// popup label second.
		final String[] notificationValues = new String[]{STANDARD_NOTIFICATION, POPUP_NOTIFICATION};

		final ListPreference listPreference = (ListPreference) findPreference(PREF_NOTIFICATION_TYPE);

		listPreference.setEntries(notificationEntries);
		listPreference.setEntryValues(notificationValues);
		// With nothing stored yet, "1" selects the popup entry, and its label becomes the summary.
		listPreference.setValue(String.valueOf(getNotificationType(this)));
		listPreference.setSummary(listPreference.getEntry());		
		
		listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if(newValue!=null) {
					
					// Setting the value first makes getEntry return the newly chosen label for the
					// summary.
					listPreference.setValue((String)newValue);
					preference.setSummary(listPreference.getEntry());
					
					PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString(PREF_NOTIFICATION_TYPE, (String)newValue);
				}
				
				// Returning true accepts the change, so the ListPreference keeps the new value.
				return true;
			}
		});
	}

	/**
	 * Возвращает признак, что показывать стандартное оповещение
	 *
	 * @param context - текущий контекст
	 * @return - True, если нужно показывать стандартное оповещение
	 */
	public static boolean isStandardNotification(Context context) {
		return STANDARD_NOTIFICATION.equals(getNotificationType(context));
	}

	/**
	 * Возвращает тип оповещения
	 *
	 * @param context - текущий контекст
	 * @return - тип оповещения
	 */
	private static String getNotificationType(Context context) {
		final String result;
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Until the user picks standard, the default "1" makes isStandardNotification return
		// false.
		result = sp.getString(PREF_NOTIFICATION_TYPE, POPUP_NOTIFICATION);
		return result;
	}
	


}
