/*
 * Turns an incoming broadcast into a notification with the app's notification title, using the id
 * and message from the intent extras. Tapping it opens MainActivity.
 */
package com.zalnovia.mkios.screens.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainActivity;
import com.zalnovia.mkios.tools.AppTools;

public class ExpireNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra keys are package-private, for senders in this package; a missing id becomes 0.
     */
    static final String PARAM_MESSAGE = "message";
    static final String PARAM_ID = "id";

    @Override
    public void onReceive(Context context, Intent incomingIntent) {
        AppTools.showNotification(context, incomingIntent.getIntExtra(PARAM_ID, 0),
                context.getString(R.string.notification), incomingIntent.getStringExtra(PARAM_MESSAGE),
                new Intent(context, MainActivity.class));
    }
}
