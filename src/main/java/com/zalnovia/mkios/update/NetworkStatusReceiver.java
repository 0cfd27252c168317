/*
 * Reruns the update check on a broadcast when AppTools.isUpdate is true, and tries to start the
 * Jabber client whenever the network is available.
 */
package com.zalnovia.mkios.update;

import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.NetworkTools;

public class NetworkStatusReceiver extends AbstractChecker {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppTools.isUpdate(context)) {
            checkUpdates(context);
        }

        if (NetworkTools.isAvailable(context)) {
            JabberService.tryToStartJabberClient(context);
        }
    }

}
