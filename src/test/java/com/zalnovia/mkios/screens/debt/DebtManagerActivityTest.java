package com.zalnovia.mkios.screens.debt;

import android.view.View;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The debt manager, from the drawer's Admin > Debt management. */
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
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(Phone.id("debt_user"))).getText().toString();
    }

    /** A paid debt's amount is green. */
    private boolean shownPaid(ListView list, int row) {
        TextView amount = (TextView) list.getAdapter().getView(row, null, list).findViewById(Phone.id("debt_amount"));
        return amount.getCurrentTextColor() == list.getResources().getColor(com.zalnovia.mkios.R.color.debt_green);
    }

    @Test
    public void theDebtsAreMarkedPaidDeletedAndRemindedOf() throws Exception {
        phone = Phone.loggedIn("081322220003", "debts1").start();
        phone.menu("Debt Management");
        assertTrue(phone.top() instanceof DebtManagerActivity);
        ListView list = (ListView) phone.top().findViewById(android.R.id.list);
        // unpaid first, newest first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Mas Bayu", receiver(list, 0));
        assertEquals("Pak Ahmad", receiver(list, 1));
        assertEquals("Bu Rina", receiver(list, 2));
        assertFalse(shownPaid(list, 1));

        // Pak Ahmad paid
        list.getChildAt(1).findViewById(Phone.id("menu")).performClick();
        phone.settle(500).click("Mark as paid");
        assertEquals("Y", debt("1").paid);
        assertEquals("The debt of Pak Ahmad is paid", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Pak Ahmad", receiver(list, 1));
        assertTrue(shownPaid(list, 1));

        // Mas Bayu's debt deleted, after the confirmation
        list.getChildAt(0).findViewById(Phone.id("menu")).performClick();
        phone.settle(500).click("Remove").click("Yes");
        assertEquals(null, debt("3"));
        assertEquals(2, list.getAdapter().getCount());

        // a reminder to Bu Rina goes to the share screen
        list.getChildAt(0).findViewById(Phone.id("menu")).performClick();
        phone.settle(500).click("Send notification");
        assertTrue(phone.top() instanceof ShareActivity);
    }
}
