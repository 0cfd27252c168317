package com.zalnovia.mkios.screens.bonus;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bonus scratch & win, from the bonus button of the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ScratchAndWinActivityTest {

    /** The server's draw for this user is fixed to the prize (its test hook). */
    private static void nextPrize(String username, String prizeId) throws Exception {
        serverCall("/stub/prize?username=" + username + "&prize_id=" + prizeId);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aBalancePrizeIsCreditedAndTheChanceIsUsed() throws Exception {
        nextPrize("081333330002", "1");
        Phone phone = Phone.loggedIn("081333330002", "bonus2").start();
        assertEquals("1", ((TextView) phone.find("bonus_indicator")).getText().toString());
        phone.click("bonus_button");
        assertTrue(phone.top() instanceof ScratchAndWinActivity);
        phone.scratch("scratch_img");
        assertEquals("Congratulations! You won Rp 10.000 balance. It is added to your balance", dialogMessage());
        phone.click("OK");
        assertTrue(phone.top() instanceof MainTabsActivity);
        assertEquals(View.GONE, phone.find("bonus_indicator").getVisibility());
        assertFalse(phone.find("bonus_button").isEnabled());
        assertEquals(Integer.valueOf(30000), PreferenceSettings.from(RuntimeEnvironment.getApplication()).getBalance());
        Store.User user = Phone.server().store().user("081333330002");
        assertEquals(30000, user.balance);
        assertEquals(0, user.chance);
    }

    @Test
    public void aProductPrizeAsksWhereToDeliverIt() throws Exception {
        nextPrize("081333330003", "2");
        Phone phone = Phone.loggedIn("081333330003", "bonus3").start().click("bonus_button").scratch("scratch_img");
        // a product prize's card shows its picture
        assertNotNull(((ImageView) phone.find("prize_product_img")).getDrawable());
        phone.type("et_delivery_name", "Dewi").type("et_delivery_city", "Bandung")
                .type("et_delivery_address", "Jl. Merdeka 5").type("et_delivery_postcode", "40111")
                .type("et_delivery_phone", "081333330003").click("b_ok");
        assertEquals("Congratulations! Power bank will be sent to Dewi, Bandung", dialogMessage());
        JsonObject win = null;
        for (JsonObject w : Phone.server().store().wins) {
            if ("081333330003".equals(w.get("username").getAsString())) {
                win = w;
            }
        }
        assertEquals("2", win.get("prize_id").getAsString());
        assertEquals("Jl. Merdeka 5", win.get("delivery_address").getAsString());
        assertEquals(20000, Phone.server().store().user("081333330003").balance);
    }

    @Test
    public void withNoChanceLeftTheButtonIsOffAndTheScratchScreenSaysSo() throws Exception {
        Phone phone = Phone.loggedIn("081333330004", "bonus4").start();
        assertFalse(phone.find("bonus_button").isEnabled());
        // the bonus notification opens the scratch screen itself
        phone.open(new Intent(RuntimeEnvironment.getApplication(), ScratchAndWinActivity.class)).settle(3000);
        assertEquals("You have no chance left to scratch and win", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainTabsActivity);
    }
}
