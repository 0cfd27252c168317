package com.zalnovia.mkios.dialogs;

import android.app.Application;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.Screens;
import com.zalnovia.mkios.screens.sms.SMSCommandFragment;
import com.zalnovia.mkios.screens.web.WebViewActivity;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS transactions from the drawer (Admin > SMS Transaction). */
@RunWith(RobolectricTestRunner.class)
public class SMSRegistryDialogTest {

    private static final String USER = "081355550000";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = Phone.server().store();
    private Phone phone;

    @After
    public void closeScreens() throws Exception {
        Screens.close(phone);
    }

    /** Picks Admin > SMS Transaction > item in the drawer. */
    private void drawer(int item) throws Exception {
        phone.menu(phone.top().getString(item));
    }

    private View submit(String tag, String phoneNumber, String password) throws Exception {
        View dialog = Screens.dialog(phone.top(), tag);
        Screens.type(dialog, R.id.et_phone, phoneNumber);
        if (password != null) {
            Screens.type(dialog, R.id.et_password, password);
        }
        ShadowToast.reset();
        dialog.findViewById(R.id.b_ok).performClick();
        phone.settle(3000);
        return dialog;
    }

    @Test
    public void aPhoneIsRegisteredByTheActivationSmsAndRemoved() throws Exception {
        phone = Screens.telkomselPhone(USER, "smsphone1");
        drawer(R.string.sms_registry_phone);
        submit(SMSRegistryDialog.class.getName(), USER, "pin4321");

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("081100000001", sms.getDestinationAddress());
        assertEquals("ACTIVATE." + store.smsPhones.get(USER).activation_code, sms.getText());
        // the operator's network sent it (the app's notice) to the server's SMS center
        assertEquals(app.getString(R.string.sms_registry_success), ShadowToast.getTextOfLatestToast());
        assertTrue(store.smsPhones.get(USER).active);
        assertEquals("Y", store.user(USER).has_phone);

        drawer(R.string.sms_remove_registry_phone);
        submit(SMSRemoveDialog.class.getName(), USER, null);
        assertEquals(app.getString(R.string.sms_remove_success), ShadowToast.getTextOfLatestToast());
        assertNull(store.smsPhones.get(USER));
        assertEquals("N", store.user(USER).has_phone);
    }

    @Test
    public void anEmptyNumberOrPasswordIsNotSent() throws Exception {
        phone = Screens.telkomselPhone("081298765432", "personal1");
        String mandatory = app.getString(R.string.mandatory_fields);
        drawer(R.string.sms_registry_phone);
        View register = submit(SMSRegistryDialog.class.getName(), "081298765432", "");
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShown());
        assertFalse(store.smsPhones.containsKey("081298765432"));

        drawer(R.string.sms_remove_registry_phone);
        submit(SMSRemoveDialog.class.getName(), "", null);
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommandSyntaxPageOpens() throws Exception {
        phone = Screens.telkomselPhone("081298765432", "personal1");
        drawer(R.string.sms_commnad_syntax);
        assertTrue(phone.top() instanceof WebViewActivity);
        SMSCommandFragment page = Screens.fragment(phone.top(), SMSCommandFragment.class);
        WebView web = (WebView) findWebView(page.getView());
        assertEquals(Phone.server().baseUrl() + "/web/mkssmscommand.asp", shadowOf(web).getLastLoadedUrl());
    }

    private static View findWebView(View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
