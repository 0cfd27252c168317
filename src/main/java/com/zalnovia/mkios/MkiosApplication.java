package com.zalnovia.mkios;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.evtato.android.commons.db.AppDatabase;
import com.evtato.android.commons.db.RawResourceSchemeLoader;
import com.zalnovia.mkios.domain.Operator;
import com.zalnovia.mkios.domain.OperatorList;
import com.zalnovia.mkios.domain.ussd.Nominals;
import com.zalnovia.mkios.screens.postpaid.CardRecognitionManager;
import com.zalnovia.mkios.update.UpdateChecker;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.core.Persister;

import java.io.InputStream;

/**
 * The application: opens the database, schedules the update checks, and knows the SIM's operator
 * and the USSD nominals.
 */
public class MkiosApplication extends Application {

    private static MkiosApplication sApp;

    @Nullable
    private Operator mOperator;
    private Nominals mNominals;
    private CardRecognitionManager mCardRecognitionManager;

    public static MkiosApplication getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getApp already works for code that runs during the rest of onCreate.
        sApp = this;
        AppDatabase.init(this, "cyrusku.sql", new RawResourceSchemeLoader(R.raw.cyrusku));
        // The same request code and intent give the same PendingIntent on each start, so the alarm
        // is replaced rather than added again. FLAG_IMMUTABLE is required on newer Android
        // versions. ELAPSED_REALTIME does not wake the device. The first check comes about fifteen
        // minutes after start, then roughly every fifteen minutes.
        PendingIntent checks = PendingIntent.getBroadcast(this, 0, new Intent(this, UpdateChecker.class),
                PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, checks);
    }

    /**
     * The operator of the SIM, read when first asked for (a SIM may come after the start).
     */
    @Nullable
    public Operator getOperator() {
        // Once an operator is found, the SIM is not read again. A null or short SIM code leaves
        // the operator null, so the next call tries again.
        String simOperator = mOperator != null ? null
                : ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (simOperator != null && simOperator.length() > 3) {
            // The first three characters are the country code and the rest are the network code.
            // While the lookup yields null, the operators resource is parsed again on each call.
            mOperator = readRaw(OperatorList.class, R.raw.operators)
                    .getOperator(simOperator.substring(0, 3), simOperator.substring(3));
        }
        return mOperator;
    }

    /**
     * Shows the SIM operator's icon in the root's operator icon view, where both are there.
     */
    public void setupOperatorIcon(@Nullable View root) {
        View icon = root == null ? null : root.findViewById(R.id.operator_icon);
        // Calls getOperator rather than reading the field, so the SIM is read if the operator is
        // not yet known. mOperator is set whenever getOperator returns non-null.
        if (getOperator() != null && icon instanceof ImageView) {
            mOperator.setupIcon(this, (ImageView) icon, getPackageName());
        }
    }

    public Nominals getNominals() {
        // Not synchronized, so concurrent first calls can each parse the resource.
        if (mNominals == null) {
            mNominals = readRaw(Nominals.class, R.raw.nominals);
        }
        return mNominals;
    }

    public CardRecognitionManager getCardRecognitionManager() {
        if (mCardRecognitionManager == null) {
            mCardRecognitionManager = new CardRecognitionManager(this);
        }
        return mCardRecognitionManager;
    }

    /**
     * Parses a raw XML resource with Simple XML. Any failure, including a parse error, is rethrown
     * as IllegalStateException.
     */
    private <T> T readRaw(Class<T> type, int rawResId) {
        try (InputStream in = getResources().openRawResource(rawResId)) {
            return new Persister().read(type, in);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to read resource " + rawResId, e);
        }
    }
}
