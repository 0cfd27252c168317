package com.zalnovia.mkios.screens.products;

import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.screens.profile.TelkomselPhone;
import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search: the Postpaid tab's "Buy Simpati" searches the catalog that the Selling Products tab loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TelkomselPhone.class)
public class SearchActivityTest {

    @Test
    public void buySimpatiFindsTheSimpatiProductsAndANewTextSearchesAgain() throws Exception {
        Phone phone = Phone.loggedIn("081234567890", "agent123").start().click("Selling Products").click("Postpaid").click("beli_simpati");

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
