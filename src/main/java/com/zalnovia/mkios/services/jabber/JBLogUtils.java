package com.zalnovia.mkios.services.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.LogTransactionType;
import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.ObjectTool;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The local oto trx log (jb.trx.log.realm): one row per command received from the Jabber server
 * and per answer sent back, kept per user and SIM.
 */
public class JBLogUtils {
    public static final String LOG_REALM_NAME = "jb.trx.log.realm";

    /**
     * Rows of the current user and SIM, newest first (the log list is drawn bottom-up).
     */
    @NotNull
    public static List<RealmLogTransaction> getTransactions(@NotNull Realm logRealm, @NotNull Context context) {
        return logRealm.where(RealmLogTransaction.class)
                .equalTo("userId", getUserId(context))
                .equalTo("imsi", getImsi(context))
                .findAllSorted("timestamp", false);
    }

    /**
     * Writes one row; safe to call from any thread.
     */
    public static void addLog(@NotNull Context context, long ussdRequestId, @LogTransactionType int type, @Nullable String content) {
        final String userId = getUserId(context);
        final String imsi = getImsi(context);
        RealmUtils.safeTransaction(context, LOG_REALM_NAME, realm -> {
            RealmLogTransaction transaction = realm.createObject(RealmLogTransaction.class);
            transaction.setUserId(userId);
            transaction.setImsi(imsi);
            transaction.setTimestamp(System.currentTimeMillis());
            transaction.setUssdRequestId(ussdRequestId);
            transaction.setType(type);
            transaction.setContent(ObjectTool.getNotNull(content, ""));
        });
    }

    @NotNull
    private static String getUserId(@NotNull Context context) {
        return ObjectTool.getNotNull(PreferenceSettings.from(context).getRsId(), "");
    }

    @NotNull
    private static String getImsi(@NotNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : ObjectTool.getNotNull(NetworkTools.getIMSI(tm), "");
    }
}
