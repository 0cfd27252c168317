/*
 * Broadcast receiver that runs the full update check on every broadcast it receives.
 */
package com.zalnovia.mkios.update;

import android.content.Context;
import android.content.Intent;

public class UpdateChecker extends AbstractChecker {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        checkUpdates(context);
    }




}
