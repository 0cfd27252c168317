package com.zalnovia.mkios.screens;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with a user name and password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Phone logIn(String username, String password) throws Exception {
        return new Phone().start().back().click("b_login_cyrusku")
                .type("et_username", username).type("et_password", password).click("b_login");
    }

    @Test
    public void theUserLandsOnTheMainScreenWithTheBalance() throws Exception {
        Phone phone = logIn("081234567890", "agent123");
        assertTrue(phone.top() instanceof MainTabsActivity);
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        assertTrue(settings.getLoggedIn());
        assertEquals(Integer.valueOf(500000), settings.getBalance());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Phone phone = logIn("081234567890", "wrong");
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceSettings.from(RuntimeEnvironment.getApplication()).getLoggedIn());
    }
}
