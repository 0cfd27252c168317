package com.zalnovia.mkios.screens.topup;

import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen, plain or pre-filled from a social sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private Phone fillForm(Phone phone, String username) throws Exception {
        return phone.type("et_username", username).type("et_password", "secret1").type("et_shopname", "Toko Baru")
                .type("et_contact", "Rudi").type("et_email", "rudi@mail.example");
    }

    private String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aNewUserLandsOnTheMainScreen() throws Exception {
        Phone phone = fillForm(new Phone().start().back().click("b_login_cyrusku").click("b_registration"), "081399900001")
                .click("b_register");
        assertTrue(phone.top() instanceof MainTabsActivity);
        Store.User user = Phone.server().store().user("081399900001");
        assertEquals("secret1", user.password);
        assertEquals("PERSONAL", user.level);
        assertEquals(user.rs_id, PreferenceSettings.from(RuntimeEnvironment.getApplication()).getRsId());
    }

    @Test
    public void aFacebookSignInFillsTheFormAndIsLinkedToTheNewAccount() throws Exception {
        Phone phone = new Phone().start().back().click("b_reg_fb");
        assertEquals("standin.facebook", ((TextView) phone.find("et_username")).getText().toString());
        assertEquals("Facebook Stand-in", ((TextView) phone.find("et_contact")).getText().toString());
        phone.type("et_password", "secret2").type("et_shopname", "Toko Facebook").click("b_register");
        assertTrue(phone.top() instanceof MainTabsActivity);
        Store.User user = Phone.server().store().user("standin.facebook");
        assertEquals("standin.facebook@mail.example", user.email);
        assertEquals(1, user.socials.size());
        assertEquals("FACEBOOK", user.socials.get(0).social_type);
    }

    @Test
    public void aTakenUserNameOrAnEmptyFieldIsRefused() throws Exception {
        Phone phone = fillForm(new Phone().start().back().click("b_login_cyrusku").click("b_registration"), "081234567890")
                .click("b_register");
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("Username 081234567890 is already registered", dialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        phone.type("et_shopname", "").click("b_register");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.zalnovia.mkios.R.string.shopname_is_empty), dialogMessage());
        assertNull(Phone.server().store().user("081234567891"));
    }
}
