package com.zalnovia.mkios.screens.main;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aNewUserSeesTheManualThenTheLoginScreen() throws Exception {
        Phone phone = new Phone().start();
        assertTrue(phone.top() instanceof ManualActivity);
        phone.back();
        assertTrue(phone.top() instanceof LoginActivity);
        assertTrue(PreferenceSettings.from(RuntimeEnvironment.getApplication()).isManualShown());
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreenWithTheProfileFromTheServer() throws Exception {
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        Phone phone = Phone.loggedIn("081298765432", "personal1").start();
        assertTrue(phone.top() instanceof MainTabsActivity);
        assertEquals(Integer.valueOf(75000), settings.getBalance());
    }
}
