package com.zalnovia.mkios.update;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background checks that the app schedules: complaint answers, news and bonus chances. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private Complaint complaint;

    private Phone userWithAPendingComplaint() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceSettings settings = PreferenceSettings.from(app);
        settings.setLogin("081333330005");
        settings.setPassword("checks5");
        settings.setLoggedIn(true);
        Phone phone = new Phone();
        complaint = new Complaint();
        complaint.setTransactionId("7001");
        complaint.setMsisdn("081211112222");
        complaint.setQuestion("The top-up did not arrive");
        new ComplaintDBFacade().insertObject(complaint);
        return phone;
    }

    /** The check that the app scheduled when it started comes due. */
    private static void scheduledCheck(Phone phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms.peekNextScheduledAlarm().getIntervalMs());
        phone.alarm();
    }

    private static ShadowNotificationManager tray() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void assertAnswerAndChanceNotified(Phone phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // each answer is stored before its notification is posted on the main thread
        await(phone, () -> tray().getNotification(new ComplaintDBFacade().getComplaint("7001").getId().intValue()) != null
                && tray().getNotification(0) != null);
        Complaint stored = new ComplaintDBFacade().getComplaint("7001");
        assertEquals("The top-up was sent again, SN 1234", stored.getAnswer());
        assertTrue(stored.isProcessed());
        assertEquals("The top-up was sent again, SN 1234", text(tray().getNotification(stored.getId().intValue())));
        assertEquals(app.getString(R.string.bonus_chance), text(tray().getNotification(0)));
        assertEquals(3, PreferenceSettings.from(app).getBonusChance());
    }

    @Test
    public void theScheduledCheckNotifiesTheComplaintAnswerAndNewBonusChances() throws Exception {
        Phone phone = userWithAPendingComplaint();
        scheduledCheck(phone);
        assertAnswerAndChanceNotified(phone);
    }

    @Test
    public void offlineTheCheckWaitsForTheNetworkToComeBack() throws Exception {
        Phone phone = userWithAPendingComplaint();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scheduledCheck(phone);
        assertEquals(0, tray().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle(5000);
        assertAnswerAndChanceNotified(phone);
    }
}
