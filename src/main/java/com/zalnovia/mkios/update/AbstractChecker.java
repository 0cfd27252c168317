/*
 * Broadcast receiver base that runs a shared list of update tasks when the network is up. The
 * static list is filled once at class load, in the order complaints, news, bonus chance, and every
 * subclass shares it. checkUpdates sets the update status flag, initialises the app database and
 * then calls each listener in that order.
 */
package com.zalnovia.mkios.update;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.NetworkTools;
import com.evtato.android.commons.db.AppDatabase;
import com.evtato.android.commons.db.RawResourceSchemeLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChecker extends BroadcastReceiver {

    private static List<UpdateListener> updateListeners = new ArrayList<>();

    static {
        updateListeners.add(new ComplaintsUpdateListener());
        updateListeners.add(new NewsUpdateListener());
        updateListeners.add(new BonusChanceChecker());
    }

    protected void checkUpdates(Context context) {
        // With no network the status is set to true and no listener runs; NetworkStatusReceiver
        // calls checkUpdates only while AppTools.isUpdate is true.
        if (!NetworkTools.isAvailable(context)) {
            AppTools.setUpdateStatus(context, true);
        } else {
            AppTools.setUpdateStatus(context, false);
            AppDatabase.init(context, "cyrusku.sql", new RawResourceSchemeLoader(R.raw.cyrusku));
            for (UpdateListener listener : updateListeners) {
                listener.update(context);
            }
        }
    }
}
