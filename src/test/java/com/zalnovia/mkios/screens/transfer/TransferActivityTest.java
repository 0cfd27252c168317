package com.zalnovia.mkios.screens.transfer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.settings.PreferenceSettings;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Transferring balance to another user, from the Deposit tab's button. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    private Phone phone;

    /**
     * Leaves the app, so that its screens unregister from the app's static event buses before the
     * next test (which would else answer that test's confirmations too).
     */
    @After
    public void leave() throws Exception {
        leave(phone);
    }

    public static void leave(Phone phone) throws Exception {
        for (int i = 0; phone != null && phone.top() != null && i < 8; i++) {
            phone.back();
        }
    }

    private static Store.User user(String username) {
        return Phone.server().store().user(username);
    }

    private static Phone transfer(Phone phone, String to, String amount) throws Exception {
        return phone.type("et_number", to).type("et_amount", amount).click("b_ok").click("Yes");
    }

    /** The tab's page: the list or text shown under the tab strip. */
    private static View shown(Phone phone, String id) {
        return phone.top().findViewById(Phone.id(id));
    }

    @Test
    public void theAmountMovesToTheReceiverAndTheReceiptAndHistoryShowIt() throws Exception {
        phone = Phone.loggedIn("081322220001", "transfer1").start().click("b_transfer");
        assertTrue(phone.top() instanceof TransferActivity);
        long received = user("081322220003").balance;
        transfer(phone.type("et_note", "stock"), "081322220003", "25000");

        assertEquals(175000, user("081322220001").balance);
        assertEquals(received + 25000, user("081322220003").balance);
        assertEquals(Integer.valueOf(175000), PreferenceSettings.from(phone.top()).getBalance());
        assertTrue(phone.find("Rp 25000").isShown());
        assertTrue(phone.find("stock").isShown());
        phone.click("b_close");
        RecyclerView history = (RecyclerView) shown(phone, "rv_history");
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("081322220003\n", ((TextView) history.getChildAt(0).findViewById(Phone.id("tv_text"))).getText().toString());
    }

    @Test
    public void anUnknownReceiverAZeroAmountAndTooLittleBalanceGetTheServersMessage() throws Exception {
        phone = Phone.loggedIn("081322220004", "poor1").start().click("b_transfer");
        transfer(phone, "089999999999", "500");
        assertEquals("User 089999999999 not found", ShadowToast.getTextOfLatestToast());
        transfer(phone, "081322220003", "0");
        assertEquals("The amount must be more than Rp 0", ShadowToast.getTextOfLatestToast());
        transfer(phone, "081322220003", "5000");
        assertEquals("Insufficient balance: Rp 1000 left", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, user("081322220004").balance);
    }

    @Test
    public void aFavoriteIsAddedUsedAsDebtRepeatedFromHistoryAndRemoved() throws Exception {
        phone = Phone.loggedIn("081322220005", "fav1").start().click("b_transfer");
        long before = user("081322220005").balance;
        // add: the favorites tab's header, then the template's fields
        phone.click("Favorite").click("b_add_favorite");
        phone.type("et_template_name", "Siti").type("et_number", "081322220003").type("et_amount", "1000");
        phone.click("cb_mark_as_debt").type("et_debt_receiver", "Siti").click("b_ok");
        RecyclerView favorites = (RecyclerView) shown(phone, "rv_favorites");
        assertEquals(2, favorites.getAdapter().getItemCount());
        // use: the favorite fills the transfer, sent as a debt of Siti
        favorites.getChildAt(1).findViewById(Phone.id("fav_item_root")).performClick();
        phone.settle(1000).click("b_ok").click("Yes").click("b_close");
        assertEquals(before - 1000, user("081322220005").balance);
        Store.Debt debt = Phone.server().store().debts.get(Phone.server().store().debts.size() - 1);
        assertEquals("Siti", debt.receiver);
        assertEquals("N", debt.paid);
        // history menu: re-transfer
        RecyclerView history = (RecyclerView) shown(phone, "rv_history");
        history.getChildAt(0).findViewById(Phone.id("ib_more_overflow")).performClick();
        phone.settle(500).click("Transfer again");
        phone.click("b_ok").click("Yes").click("b_close");
        assertEquals(before - 2000, user("081322220005").balance);
        // remove the favorite
        phone.click("Favorite");
        favorites = (RecyclerView) shown(phone, "rv_favorites");
        favorites.getChildAt(1).findViewById(Phone.id("b_delete")).performClick();
        phone.settle(500).click("Yes");
        assertEquals(1, ((RecyclerView) shown(phone, "rv_favorites")).getAdapter().getItemCount());
    }
}
