package com.zalnovia.mkios.dialogs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.PopUpActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and messages: the news check stores and notifies, the inbox lists and opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesDialogTest {

    private static Phone loggedIn(String username, String password, String notificationStyle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone phone = Phone.loggedIn(username, password);
        // news has been checked before, an hour ago
        PreferenceSettings.from(app).setLastUpdateTime(System.currentTimeMillis() - 3600000L);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_type", notificationStyle).commit();
        return phone.start();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void newsComesToTheTrayAndTheProfileInboxListsAndOpensIt() throws Exception {
        Phone phone = loggedIn("081333330001", "profile1", "0");
        Phone.server().store().addNews("Photo contest", "Send your <b>best</b> shop photo.", "Profile", "081333330001");
        phone.alarm();

        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("Photo contest", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        phone.open(shadowOf(n.contentIntent).getSavedIntent()).settle(3000);
        assertTrue(phone.top() instanceof MainTabsActivity);
        assertEquals("Photo contest", text(phone, "message_title"));
        phone.back();

        phone.click("profile_inbox");
        ListView inbox = (ListView) phone.find("list_of_messages");
        assertEquals(1, inbox.getAdapter().getCount());
        inbox.performItemClick(null, 0, 0);
        phone.settle(1000);
        assertEquals("Photo contest", text(phone, "message_title"));
    }

    @Test
    public void inThePopupStyleTheNewsPopsUpAndOpensTheMainScreen() throws Exception {
        Phone phone = loggedIn("081333330001", "profile1", "1");
        Phone.server().store().addNews("Cheaper Telkomsel", "Telkomsel 10.000 costs less today.", "Topup", "081333330001");
        phone.alarm();
        assertTrue(phone.top() instanceof PopUpActivity);
        assertEquals("Cheaper Telkomsel", text(phone, "popup_message"));
        phone.click("b_open");
        assertTrue(phone.top() instanceof MainTabsActivity);
        assertEquals("Cheaper Telkomsel", text(phone, "message_title"));
    }
}
