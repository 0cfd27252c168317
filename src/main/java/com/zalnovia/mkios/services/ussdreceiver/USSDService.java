package com.zalnovia.mkios.services.ussdreceiver;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.zalnovia.mkios.domain.ussd.RealmUSSD;
import com.zalnovia.mkios.domain.ussd.USSDStatus;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;

/**
 * The app's accessibility service (res/xml/ussd_service.xml): it reads each USSD reply from the
 * window that the phone shows it in, stores it in ussd.realm and starts the USSD synchronisation.
 */
public class USSDService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // the phone's USSD reply window; its "USSD code running" progress window is not one
        if (!String.valueOf(event.getClassName()).endsWith("AlertDialog") || event.getText().isEmpty()) {
            return;
        }
        // Each text part of the window goes on its own line.
        final String reply = TextUtils.join("\n", event.getText());
        RealmUtils.safeTransaction(this, AppTools.USSD_REPLIES_REALM, realm -> {
            RealmUSSD ussd = realm.createObject(RealmUSSD.class);
            ussd.setId(Sequence.get().nextLong());
            ussd.setStatus(USSDStatus.STATUS_SUCCESS);
            ussd.setUssdResponse(reply);
            // This is the capture time. Requests are matched against it with >=, using their own
            // System.currentTimeMillis dial times.
            ussd.setStartDate(System.currentTimeMillis());
        });
        // The synchronisation is posted to the main looper with no delay.
        AppTools.startUSSDSynchronization(this);
    }

    @Override
    public void onInterrupt() {
    }
}
