package com.zalnovia.mkios.screens.social;

import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The social networks of the profile: list, link and unlink. */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworksDialogTest {

    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserLinksAndUnlinksFacebook() throws Exception {
        Phone phone = Phone.loggedIn("081366660004", "social04").start().click("social_networks");
        View dialog = ((MainTabsActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(SocialNetworksDialog.class.getName()).getView();
        assertEquals("@gita", text(dialog, R.id.user_twitter_login_name));

        dialog.findViewById(R.id.facebook_layout).performClick();
        phone.settle(3000);
        assertEquals("Facebook Stand-in", text(dialog, R.id.user_facebook_login_name));
        Store.User user = Phone.server().store().user("081366660004");
        assertEquals(2, user.socials.size());
        assertEquals("FACEBOOK", user.socials.get(1).social_type);

        dialog.findViewById(R.id.facebook_remove_btn).performClick();
        phone.settle(3000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.social_login), text(dialog, R.id.user_facebook_login_name));
        assertEquals(1, user.socials.size());
        assertEquals("TWITTER", user.socials.get(0).social_type);
    }
}
