/*
 * Schedules a reminder alarm ahead of each of two expiry dates stored in shared preferences, one
 * for balance and one for internet, each under its own notification id. The constructor schedules
 * both from the current values, and a later change to either key reschedules only that one. Each
 * date string is normalised, parsed with the operator's format, and turned into an alarm 36 hours
 * earlier. That alarm fires ExpireNotificationReceiver with the message and the id.
 */
package com.zalnovia.mkios.screens.profile;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.Operator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OnExpireDataChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String LOG_TAG = OnExpireDataChangeListener.class.getName();

    /**
     * Each value serves as both the notification id and the PendingIntent request code, so each
     * kind has one alarm slot.
     */
    private static final int NOTIFICATION_EXPIRE_BALANCE = 20;
    private static final int NOTIFICATION_EXPIRE_INTERNET = 21;

    private Context context;
    private Operator operator;

    public OnExpireDataChangeListener(Context context, Operator operator, SharedPreferences prefs) {
        this.context = context;
        this.operator = operator;

        String dateValue = prefs.getString("userExpireDate", "");
        // Passes invalidated as false, so on construction an alarm is set only if the 36-hour mark
        // is still ahead.
        addNotification(dateValue,
                operator.getDateFormat(true),
                context.getString(R.string.notification_expire, dateValue), false, NOTIFICATION_EXPIRE_BALANCE);

        dateValue = prefs.getString("userInternetExpire", "");
        addNotification(dateValue,
                operator.getDateFormat(false),
                context.getString(R.string.notification_expire_internet, dateValue), false, NOTIFICATION_EXPIRE_INTERNET);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Read before the key check; changes to any other key are ignored.
        final String dateValue = prefs.getString(key, "");

        if("userExpireDate".equals(key))
            addNotification(dateValue, operator.getDateFormat(true), context.getString(R.string.notification_expire, dateValue), true, NOTIFICATION_EXPIRE_BALANCE);
        else if("userInternetExpire".equals(key))
            addNotification(dateValue, operator.getDateFormat(false), context.getString(R.string.notification_expire_internet, dateValue), true, NOTIFICATION_EXPIRE_INTERNET);
    }

    private void addNotification(String dateValue, String dateFormat, String unformattedMessage, boolean invalidated, int notificationID) {
        final NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes any shown notification with this id before the new date is evaluated, even when
        // that date turns out to be empty or unparseable.
        nManager.cancel(notificationID);
        if(TextUtils.isEmpty(dateValue) || TextUtils.isEmpty(dateFormat))
            Log.e(LOG_TAG, "Date value: " + dateValue + ". Date format:" + dateFormat);
        else {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

            try {
                // Map Indonesian month abbreviations to English ones
                dateValue = dateValue.toLowerCase();
                dateValue = dateValue.replace("mei", "May");
                dateValue = dateValue.replace("agu", "Aug");
                dateValue = dateValue.replace("okt", "Oct");
                dateValue = dateValue.replace("des", "Dec");

                // Parsed with Locale.US so the English month names match; a value that does not
                // fit the format throws ParseException.
                final Date date = sdf.parse(dateValue);

                if(date != null) {
                    // 36 hours before the expire date
                    final long notificationDate = date.getTime() - 129600000L;

                    // Example: with expiry at 12:00 on day 10 the mark is 00:00 on day 9; at
                    // construction a mark already past is skipped, but after a preference change
                    // the alarm is set for now, provided now is not after the expiry.
                    if((invalidated ||
                            // The notification time should not be in the past
                            notificationDate > System.currentTimeMillis())) {
                        final long notificationTime = Math.max(notificationDate, System.currentTimeMillis());
                        // Blocks scheduling when the expiry itself has passed, since now would
                        // then be later than it.
                        if(notificationTime <= date.getTime())
                            showNotification(notificationTime, unformattedMessage, notificationID);
                    }
                }
            } catch (ParseException ex) {
                Log.e(LOG_TAG, ex.getMessage());

                // The user sees the normalised value and the expected format, and no alarm is set.
                Toast.makeText(context, "Notification is not added: expire=" + dateValue + ", expected format " + dateFormat, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showNotification(long timestamp, String message, int notifId) {
        final Intent broadcastIntent = new Intent(context, ExpireNotificationReceiver.class);
        broadcastIntent.putExtra("message", message);
        broadcastIntent.putExtra("id", notifId);
        // FLAG_CANCEL_CURRENT with the id as request code replaces any earlier PendingIntent for
        // this kind, so the most recently scheduled date wins.
        final PendingIntent bookChecker = PendingIntent
                .getBroadcast(context, notifId, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final AlarmManager checker = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps; on newer platforms set
        // may deliver the alarm inexactly.
        checker.set(AlarmManager.RTC_WAKEUP,
                timestamp, bookChecker);
    }
}
