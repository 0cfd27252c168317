package com.zalnovia.mkios.screens.main.menu.element;

import android.app.Application;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.domain.debt.RealmDebtItem;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutMenuItemTest {

    @Test
    public void theUserIsBackOnTheLoginScreenWithNothingKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceSettings settings = PreferenceSettings.from(app);
        Phone phone = Phone.loggedIn("081298765432", "personal1");
        Realm debts = Realm.getInstance(app, "debtdata_0.76.realm");
        debts.beginTransaction();
        debts.createObject(RealmDebtItem.class).setId("D1");
        debts.commitTransaction();

        phone.start().menu("Logout");
        assertTrue(phone.top() instanceof LoginActivity);
        assertFalse(settings.getLoggedIn());
        assertEquals("", settings.getLogin());
        assertEquals("", settings.getPassword());
        assertEquals(0, Realm.getInstance(app, "debtdata_0.76.realm").allObjects(RealmDebtItem.class).size());
        assertTrue(phone.stoppedServices().contains(JabberService.class.getName()));
    }
}
