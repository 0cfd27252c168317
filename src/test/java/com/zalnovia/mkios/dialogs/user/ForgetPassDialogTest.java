package com.zalnovia.mkios.dialogs.user;

import android.app.AlertDialog;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, from the login form. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassDialogTest {

    @Test
    public void theServerSetsANewPasswordAndTheUserIsTold() throws Exception {
        new Phone().start().back().click("b_login_cyrusku").click("b_forget_password")
                .type("et_username", "081366660001").click("b_forget_password");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forgetpass_success_msg),
                String.valueOf(shadowOf(dialog).getMessage()));
        assertNotEquals("forgot01", Phone.server().store().user("081366660001").password);
    }
}
