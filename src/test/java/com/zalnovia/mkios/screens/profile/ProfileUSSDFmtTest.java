package com.zalnovia.mkios.screens.profile;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subscriber USSD shortcuts of the profile tab on a Telkomsel SIM, and their favorites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TelkomselPhone.class, shadows = DeviceWebView.class)
public class ProfileUSSDFmtTest {

    /** Confirms with Yes and returns what the phone was asked to dial. */
    private static String confirmAndDial(Phone phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        phone.find(app.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @Test
    public void aShortcutDialsItsCodeAndFavoritesAreAddedUsedAndRemoved() throws Exception {
        Phone phone = Phone.loggedIn("081333330001", "profile1").start();
        phone.click("Check Bonus");
        assertEquals("tel:*889%23", confirmAndDial(phone));

        phone.click("Favorite");
        assertTrue(phone.top() instanceof FavoriteCommands);
        phone.menu("action_add_to_favorites").type("favorite_name", "Daily package")
                .type("ussd_commands", "*363*2*1#").click("b_ok");
        phone.click("Daily package");
        assertEquals("tel:*363*2*1%23", confirmAndDial(phone));

        phone.click("ib_fav_more").click(RuntimeEnvironment.getApplication().getString(R.string.remove_favorite))
                .click(RuntimeEnvironment.getApplication().getString(R.string.yes));
        ListView favorites = (ListView) phone.top().findViewById(android.R.id.list);
        assertEquals(0, favorites.getAdapter().getCount());
    }
}
