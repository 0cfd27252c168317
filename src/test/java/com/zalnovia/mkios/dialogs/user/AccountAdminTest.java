package com.zalnovia.mkios.dialogs.user;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.settings.PreferenceSettings;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account administration from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountAdminTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private static boolean inMenu(Phone phone, MenuElement element) {
        ExpandableListAdapter menu = ((ExpandableListView) phone.top().findViewById(R.id.main_menu)).getExpandableListAdapter();
        for (int i = 0; i < menu.getGroupCount(); i++) {
            if (menu.getGroup(i) == element) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myAccountShowsTheUsersDataFromTheServer() throws Exception {
        Phone phone = Phone.loggedIn("081234567890", "agent123").start().menu("My Account");
        assertEquals("081234567890", text(phone, "user_name"));
        assertEquals("10001", text(phone, "user_rs_id"));
        assertEquals("budi@mail.example", text(phone, "user_email"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.level_agent), text(phone, "user_level"));
    }

    @Test
    public void aPersonalUserBecomesAnAgentAndTheMenuOffersMemberRegistration() throws Exception {
        Phone phone = Phone.loggedIn("081366660003", "level003").start();
        assertFalse(inMenu(phone, MenuElement.MEMBER_REGISTRATION));
        phone.menu("Change Level").click("level_agent").click("agree_term").click("b_ok");
        assertEquals("AGENT", Phone.server().store().user("081366660003").level);
        assertEquals("AGENT", PreferenceSettings.from(RuntimeEnvironment.getApplication()).getLevel());
        assertTrue(inMenu(phone, MenuElement.MEMBER_REGISTRATION));
    }

    @Test
    public void anAgentRegistersAMember() throws Exception {
        Phone.loggedIn("081234567890", "agent123").start().menu("Member Registration").type("et_username", "081366600001")
                .type("et_password", "member1").type("et_shopname", "Toko Anggota").type("et_contact", "Hadi")
                .type("et_email", "hadi@mail.example").click("agree_term").click("b_ok");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.registry_downline_success),
                ShadowToast.getTextOfLatestToast());
        Store.User member = Phone.server().store().user("081366600001");
        assertEquals("081234567890", member.upline);
        assertEquals("AGENT", member.level);
        assertEquals("member1", member.password);
    }

    @Test
    public void theRegistryEmailIsKeptOnTheServer() throws Exception {
        Phone phone = Phone.loggedIn("081298765432", "personal1").start().menu("Register Email");
        assertEquals("siti@mail.example", text(phone, "et_email"));
        phone.type("et_email", "copies@mail.example").click("b_ok");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.registry_email_success),
                ShadowToast.getTextOfLatestToast());
        assertEquals("copies@mail.example", Phone.server().store().user("081298765432").email_copy);
    }

    @Test
    public void aWishIsSentAndTheServersAnswerShown() throws Exception {
        Phone.loggedIn("081298765432", "personal1").start().menu("Wish List").type("et_wish_text", "Gopay top up please").click("b_ok");
        assertEquals("Thank you, your wish has been recorded", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.server().store().user("081298765432").wishes.contains("Gopay top up please"));
    }
}
