package com.zalnovia.mkios.screens.profile;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.MkiosApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone with a Telkomsel SIM (MCC 510, MNC 10), which Robolectric's phone lacks: the
 * SIM is in before the app starts and reads its operator.
 */
public class TelkomselPhone extends MkiosApplication {

    @Override
    public void onCreate() {
        // The SIM is set before super.onCreate() because the app reads the operator while it
        // starts; "51010" is MCC 510 followed by MNC 10.
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("51010");
        // the IMSI of the oto trx SIM that the replacement server's seed registers
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("510100000000002");
        // super.onCreate() comes last, after the SIM is in place.
        super.onCreate();
    }
}
