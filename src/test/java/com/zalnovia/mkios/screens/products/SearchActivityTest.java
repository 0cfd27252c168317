package com.zalnovia.mkios.screens.products;

import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 search: the Postpaid tab's "Buy Simpati" searches the catalog that the Selling Products tab loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchActivityTest.TelkomselPhone.class)
public class SearchActivityTest {

    /** The app on a phone with a Telkomsel SIM, which the Postpaid tab needs (the IMSI of the seeded oto trx SIM). */
    public static class TelkomselPhone extends MkiosApplication {
        @Override
        public void onCreate() {
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimOperator("51010");
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSubscriberId("510100000000002");
            super.onCreate();
        }
    }

    @Test
    public void buySimpatiFindsTheSimpatiProductsAndANewTextSearchesAgain() throws Exception {
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        settings.setLogin("081234567890");
        settings.setPassword("agent123");
        settings.setLoggedIn(true);
        settings.manualShown();
        Phone phone = new Phone().start().click("Selling Products").click("Postpaid").click("beli_simpati");

        assertTrue(phone.top() instanceof SearchActivity);
        ListView results = (ListView) phone.top().findViewById(android.R.id.list);
        assertEquals(1, results.getCount());
        assertEquals("Simpati starter pack", String.valueOf(((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(Phone.id("product_name"))).getText()));
        assertEquals("1 items found", text(phone, "action_bar_subtitle"));

        phone.type("ab_search", "gadget");
        phone.settle(1000);
        assertEquals("2 items found", text(phone, "action_bar_subtitle"));
    }

    private static String text(Phone phone, String id) {
        return String.valueOf(((TextView) phone.find(id)).getText());
    }

}
