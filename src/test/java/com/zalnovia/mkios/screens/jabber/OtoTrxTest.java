package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.products.SearchActivityTest;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.settings.JBSettings;
import com.zalnovia.mkios.settings.PreferenceSettings;

import de.greenrobot.event.EventBus;
import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32 oto trx, from the Oto trx tab of a phone with a Telkomsel SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchActivityTest.TelkomselPhone.class)
public class OtoTrxTest {

    private Phone phone;

    @After
    public void stopJabber() throws Exception {
        if (phone != null) {
            JabberService.stopJabberService(RuntimeEnvironment.getApplication());
            phone.settle(1000);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anUnregisteredSimRegistersThenGoesOnlineWithItsOperatorsPrices() throws Exception {
        ShadowLog.stream = System.out;
        phone = loggedIn("081355550001", "otouser1", "510100000000001").start().click("OtoTrx");
        assertTrue(phone.top() instanceof JBRegistrationActivity);
        phone.type("et_jb_reg_rs_number", "081355550901").type("et_jb_reg_name", "Agus Salim")
                .type("et_jb_reg_phone", "081355550001").type("et_jb_reg_email", "agus@mail.example")
                .type("et_jb_reg_pin", "1234").click("b_submit");

        assertTrue(phone.top() instanceof MainTabsActivity);
        Store.OtoSim sim = Phone.server().store().otoSims.get("510100000000001");
        assertEquals("081355550001", sim.username);
        assertEquals("Cluster", sim.trx_type);
        assertEquals("11", sim.cluster_id);
        assertEquals(sim.jb_user, JBSettings.from(RuntimeEnvironment.getApplication()).getLogin());
        phone.settle(3000);
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("510100000000001 Online"));
        assertTrue(rows.toString(), rows.contains("S5 5000 Off"));
        assertTrue(rows.toString(), rows.contains("S50 50000 Off"));
    }

    private static Phone loggedIn(String login, String password, String imsi) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceSettings settings = PreferenceSettings.from(app);
        settings.setLogin(login);
        settings.setPassword(password);
        settings.setLoggedIn(true);
        settings.manualShown();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
        return new Phone();
    }

    /** The texts of each row of the transaction tab, joined by spaces. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) phone.find("rv_jb_prices");
        System.out.println("DBG count=" + list.getAdapter().getItemCount() + " shown=" + list.isShown() + " h=" + list.getHeight() + " err=" + phone.find("tv_jb_load_prices_error").isShown());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
