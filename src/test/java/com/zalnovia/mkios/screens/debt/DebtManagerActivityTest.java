package com.zalnovia.mkios.screens.debt;

import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.share.ShareActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivityTest;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J37: the debt manager, from the drawer's Admin > Debt management. */
@RunWith(RobolectricTestRunner.class)
public class DebtManagerActivityTest {

    private Phone phone;

    @After
    public void leave() throws Exception {
        TransferActivityTest.leave(phone);
    }

    private Store.Debt debt(String id) {
        for (Store.Debt d : Phone.server().store().debts) {
            if (d.debt_id.equals(id)) return d;
        }
        return null;
    }

    private String receiver(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(Phone.id("debt_user"))).getText().toString();
    }

    @Test
    public void theDebtsAreMarkedPaidDeletedAndRemindedOf() throws Exception {
        phone = TransferActivityTest.loggedIn("081311110003", "debts1").click("Admin").click("Debt management");
        assertTrue(phone.top() instanceof DebtManagerActivity);
        ListView list = (ListView) phone.top().findViewById(android.R.id.list);
        // unpaid first, newest first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Mas Bayu", receiver(list, 0));
        assertEquals("Pak Ahmad", receiver(list, 1));
        assertEquals("Bu Rina", receiver(list, 2));

        // Pak Ahmad paid
        list.getChildAt(1).findViewById(Phone.id("menu")).performClick();
        TransferActivityTest.pick(phone, 2);
        phone.settle(2000);
        assertEquals("Y", debt("1").paid);
        assertEquals("The debt of Pak Ahmad is paid", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Pak Ahmad", receiver(list, 2 - 1 + 1 - 1 + 1));

        // Mas Bayu's debt deleted, after the confirmation
        list.getChildAt(0).findViewById(Phone.id("menu")).performClick();
        TransferActivityTest.pick(phone, 3);
        phone.click("Yes").settle(2000);
        assertEquals(null, debt("3"));
        assertEquals(2, list.getAdapter().getCount());

        // a reminder to Bu Rina goes to the share screen
        list.getChildAt(0).findViewById(Phone.id("menu")).performClick();
        TransferActivityTest.pick(phone, 1);
        phone.settle(2000);
        assertTrue(phone.top() instanceof ShareActivity);
    }
}
