package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.StringRes;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.zalnovia.mkios.update.Sequence;

/**
 * Sends text messages and tells the user whether the phone sent them.
 */
public final class SMSUtils {

    private static final String LOG_TAG = SMSUtils.class.getName();
    private static final String ACTION_SMS_SENT = "com.zalnovia.mkios.SMS_SENT";

    private SMSUtils() {
    }

    /**
     * Sends text to address; once the radio reports the result, toasts successMsg or failMsg.
     */
    public static void sendSms(Context context, String address, String text,
                               @StringRes final int successMsg, @StringRes final int failMsg) {
        // The application context outlives any activity, so the receiver and the toast still work
        // after the caller has closed.
        final Context appContext = context.getApplicationContext();
        // A numbered action per message keeps each receiver to its own result, since
        // PendingIntents with the same action and request code 0 would be one and the same.
        String action = ACTION_SMS_SENT + "." + Sequence.get().nextInt();
        BroadcastReceiver sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                appContext.unregisterReceiver(this);
                showToast(appContext, getResultCode() == Activity.RESULT_OK ? successMsg : failMsg);
            }
        };
        // RECEIVER_NOT_EXPORTED exists from API 33; it keeps other apps from sending this action.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(sentReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(sentReceiver, new IntentFilter(action));
        }
        PendingIntent sentIntent = PendingIntent.getBroadcast(appContext, 0,
                new Intent(action).setPackage(appContext.getPackageName()),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            SmsManager.getDefault().sendTextMessage(address, null, text, sentIntent, null);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "SMS to " + address + " was not sent", e);
            // A throw means no result broadcast will come, so the receiver is removed here.
            appContext.unregisterReceiver(sentReceiver);
            showToast(appContext, failMsg);
        }
    }

    private static void showToast(Context context, @StringRes int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
