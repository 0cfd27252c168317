package com.zalnovia.mkios.screens.profile;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.WebRequest;
import com.zalnovia.mkios.net.profile.GetProfileDataReceiver;
import com.zalnovia.mkios.net.profile.GetProfileDataResponse;
import com.zalnovia.mkios.net.profile.GetProfileDataTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab, with the SIM's balance and expiry from the operator's self-care page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TelkomselPhone.class, shadows = DeviceWebView.class)
public class ProfileFragmentTest {

    private static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theSimsNumberBalanceAndExpiryShowAndTheExpiryIsNotified() throws Exception {
        wifi(false);
        Phone phone = Phone.loggedIn("081333330001", "profile1").start();
        assertEquals("081333330001", text(phone, "profile_msisdn"));
        assertEquals("Rp. 12500", text(phone, "profile_balance"));
        assertEquals("15 Des 2030", text(phone, "profile_expire"));

        // the alarm is set 36 hours before the expiry, and then it notifies
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getType() == AlarmManager.RTC_WAKEUP) {
                alarm = a;
            }
        }
        long expiry = new SimpleDateFormat("dd MMM yyyy", Locale.US).parse("15 Dec 2030").getTime();
        assertEquals(expiry - 36 * 3600 * 1000L, alarm.getTriggerAtMs());
        phone.alarm();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20);
        assertEquals(app.getString(R.string.notification_expire, "15 Des 2030"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void twoSelfCarePagesAreBothReadBeforeTheProfileIsDeliveredOnce() throws Exception {
        wifi(false);
        Phone phone = Phone.loggedIn("081333330001", "profile1").start();
        WebRequest page = ((MkiosApplication) RuntimeEnvironment.getApplication()).getOperator().getWebRequests().get(0);
        List<String> delivered = new ArrayList<>();
        new GetProfileDataTask(phone.top(), Arrays.asList(page, page), new GetProfileDataReceiver(phone.top()) {
            @Override
            public void onSuccess(GetProfileDataResponse response) {
                delivered.add(response.getMsisdn() + " " + response.getBalance());
            }
        }) {
            @Override
            protected void onStartLoading() {
            }

            @Override
            protected void onDataLoaded() {
            }
        }.execute();
        phone.settle(3000);
        assertEquals(Arrays.asList("081333330001 12500"), delivered);
    }

    @Test
    public void withWifiOnTheSimIsNotReadAndTheUserIsAskedToSwitchItOff() throws Exception {
        wifi(true);
        Phone phone = Phone.loggedIn("081333330001", "profile1").start();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.wifi_please_switch_off), ShadowToast.getTextOfLatestToast());
        assertEquals("Rp. " + app.getString(R.string.label_not_available), text(phone, "profile_balance"));
        assertFalse(app.getSharedPreferences("profile", Context.MODE_PRIVATE).contains("userBalance"));
    }
}
