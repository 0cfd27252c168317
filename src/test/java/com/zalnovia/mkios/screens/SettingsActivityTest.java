package com.zalnovia.mkios.screens;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.update.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification style, from the drawer (Other > Settings), read by the news check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theStandardStyleIsKeptAndTheNewsCheckNotifiesInTheTray() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceSettings settings = PreferenceSettings.from(app);
        Phone phone = Phone.loggedIn("081298765432", "personal1").start().menu("Message Notification Style");
        assertTrue(phone.top() instanceof SettingsActivity);
        phone.click("Notification type").click("Standard");
        assertTrue(SettingsActivity.isStandardNotification(app));

        settings.setLastUpdateTime(System.currentTimeMillis() - 60000);
        Phone.server().store().addNews("Your level", "Agent soon", "Profile", "081298765432");
        new UpdateChecker().onReceive(app, new Intent());
        phone.settle(5000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(phone.top() instanceof SettingsActivity);
    }
}
