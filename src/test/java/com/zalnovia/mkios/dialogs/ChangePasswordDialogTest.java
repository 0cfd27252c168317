package com.zalnovia.mkios.dialogs;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password from the drawer (Other > Settings > Change password). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogTest {

    @Test
    public void theNewPasswordLogsInAndTheOldOneFails() throws Exception {
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        Phone phone = Phone.loggedIn("081366660002", "change02").start().menu("Change Password").type("change_pwd_current_pwd", "change02")
                .type("change_pwd_new_pwd", "better02").type("change_pwd_repeat_pwd", "better02").click("change_pwd_submit");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("better02", settings.getPassword());

        phone.menu("Logout").click("b_login_cyrusku").type("et_username", "081366660002").type("et_password", "change02")
                .click("b_login");
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        phone.type("et_password", "better02").click("b_login");
        assertTrue(phone.top() instanceof MainTabsActivity);
    }
}
