package com.zalnovia.mkios.screens.splitbill;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.PhoneBook;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainFragmentsAdapter;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.main.menu.element.MainMenuItem;
import com.zalnovia.mkios.screens.splitbill.view.HistoryItemDetailActivity;
import com.zalnovia.mkios.screens.splitbill.view.SBCreateNewActivity;
import com.zalnovia.mkios.screens.splitbill.view.SBFriendsActivity;
import com.zalnovia.mkios.screens.splitbill.view.SBInboxDetailsActivity;
import com.zalnovia.mkios.screens.splitbill.view.SplitBillTabFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

import de.greenrobot.event.EventBus;
import mkios.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The split bill tab, from the main screen: creating a bill with friends from the phone book,
 * the creator's history, and the inbox of bills that others sent. Seed users 081377700001 (Rina),
 * 081377700002 (Dedi) and 081377700003 (Wati, little balance) and their bills are theirs alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitBillTest {

    @Before
    public void freshProcess() {
        // a new app process holds no sticky events of an earlier run
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aBillSplitWithFriendsFromThePhoneBookReachesTheServerAndTheHistory() throws Exception {
        PhoneBook book = PhoneBook.install("Dedi Hartono", "0813-7770-0002", "Agus Salim", "081355500000");
        Phone phone = loggedIn("081377700001", "split1");
        phone.click("Split Bill");
        type(tab(phone), R.id.et_subject, "Lunch at Padang");
        type(tab(phone), R.id.et_nominal, "90000");
        type(tab(phone), R.id.et_tips, "6000");
        click(phone, tab(phone).findViewById(R.id.b_submit));
        assertTrue(phone.top() instanceof SBFriendsActivity);

        phone.click("Dedi Hartono");
        phone.click("b_add_contact");
        phone.type("et_name", "Eko");
        phone.type("et_phone", "081366600000");
        phone.click("cb_save_to_contacts");
        phone.click("b_submit");
        phone.click("b_next");
        assertTrue(phone.top() instanceof SBCreateNewActivity);
        phone.click("b_split");
        phone.type("et_note", "Thanks!");
        phone.click("b_submit");

        assertTrue(phone.top() instanceof MainTabsActivity);
        Store.SplitBill bill = bill("081377700001", "Lunch at Padang");
        assertEquals(96000, bill.total_amount);
        assertEquals("Thanks!", bill.note);
        assertEquals(Arrays.asList("Rina Kusuma 10011 32000 Paid", "Eko  32000 Unpaid", "Dedi Hartono 10012 32000 Unpaid"),
                Arrays.asList(item(bill, 0), item(bill, 1), item(bill, 2)));
        assertTrue(text(tab(phone)).contains("Lunch at Padang"));
        assertEquals(Arrays.asList("081366600000"), book.phonesOf("Eko"));
    }

    @Test
    public void anEmptyAmountOrNoFriendPickedOpensNothing() throws Exception {
        PhoneBook.install("Dedi Hartono", "081377700002");
        Phone phone = loggedIn("081377700001", "split1");
        phone.click("Split Bill");
        type(tab(phone), R.id.et_subject, "Coffee");
        View submit = tab(phone).findViewById(R.id.b_submit);
        assertFalse(submit.isEnabled());
        click(phone, submit);
        assertTrue(phone.top() instanceof MainTabsActivity);

        type(tab(phone), R.id.et_nominal, "20000");
        click(phone, submit);
        assertTrue(phone.top() instanceof SBFriendsActivity);
        assertFalse(phone.find("b_next").isEnabled());
        phone.click("b_next");
        assertTrue(phone.top() instanceof SBFriendsActivity);
    }

    @Test
    public void payingABillFromTheInboxMovesItsAmountToTheCreator() throws Exception {
        Phone phone = loggedIn("081377700002", "split2");
        phone.click("Split Bill");
        click(phone, in(tab(phone), "Inbox"));
        phone.click("Dinner at Sederhana");
        assertTrue(phone.top() instanceof SBInboxDetailsActivity);
        phone.click("b_submit");
        phone.click("Yes");

        assertEquals(170000, Phone.server().store().user("081377700002").balance);
        assertEquals(130000, Phone.server().store().user("081377700001").balance);
        assertEquals("Closed", Phone.server().store().splitBill("5001").status);
        assertEquals("Paid", ((TextView) phone.find("tv_status")).getText().toString());
        assertEquals(Integer.valueOf(170000), PreferenceSettings.from(RuntimeEnvironment.getApplication()).getBalance());
        phone.back();
    }

    @Test
    public void aRejectNeedsAReasonThatTheCreatorThenSees() throws Exception {
        Phone phone = loggedIn("081377700003", "split3");
        phone.click("Split Bill");
        click(phone, in(tab(phone), "Inbox"));
        phone.click("Karaoke");
        phone.click("b_reject");
        phone.click("b_submit");
        assertEquals(phone.top().getString(R.string.msg_error_sb_no_reject_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unpaid", Phone.server().store().splitBill("5002").items.get(1).status);

        phone.type("te_reject_reason", "I was not there");
        phone.click("b_submit");
        Store.SplitBill.Item item = Phone.server().store().splitBill("5002").items.get(1);
        assertEquals("Denied I was not there", item.status + " " + item.reason);
        assertTrue(text(phone.top().getWindow().getDecorView()).contains("I was not there"));
        phone.back();
    }

    @Test
    public void tooLittleBalanceOffersTheDepositScreen() throws Exception {
        Phone phone = loggedIn("081377700003", "split3");
        phone.click("Split Bill");
        click(phone, in(tab(phone), "Inbox"));
        phone.click("Hotel Bandung");
        phone.click("b_submit");
        phone.click("b_submit");

        assertTrue(phone.top() instanceof MainTabsActivity);
        ViewPager pager = (ViewPager) phone.top().findViewById(R.id.main_pager);
        assertEquals(((MainFragmentsAdapter) pager.getAdapter()).getPosition((MainMenuItem) MenuElement.DEPOSIT.getMenuItem()),
                pager.getCurrentItem());
        assertEquals("Unpaid", Phone.server().store().splitBill("5003").items.get(1).status);
        assertEquals(10000, Phone.server().store().user("081377700003").balance);
    }

    @Test
    public void theCreatorMarksTheLastShareAsPaidAndTheBillCloses() throws Exception {
        Phone phone = loggedIn("081377700002", "split2");
        phone.click("Split Bill");
        click(phone, in(tab(phone), "History"));
        phone.click("Futsal");
        assertTrue(phone.top() instanceof HistoryItemDetailActivity);
        phone.click("Change status");
        ListView actions = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(null, 0, 0);
        phone.settle(1000);
        phone.click("Yes");

        assertEquals("Paid", Phone.server().store().splitBill("5004").items.get(1).status);
        assertEquals("Closed", Phone.server().store().splitBill("5004").status);
        phone.click("b_back");
        assertTrue(phone.top() instanceof MainTabsActivity);
        View row = in(tab(phone), "Futsal");
        assertTrue(text(row).contains(phone.top().getString(R.string.sb_status_closed)));
    }

    // ---------------------------------------------------------------- helpers

    private static Phone loggedIn(String login, String password) throws Exception {
        Phone phone = Phone.loggedIn(login, password).start();
        assertTrue(phone.top() instanceof MainTabsActivity);
        return phone;
    }

    /** The split bill tab's view on the main screen. */
    private static View tab(Phone phone) {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SplitBillTabFragment) return f.getView();
        }
        throw new AssertionError("no split bill tab");
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(Phone phone, View view) throws Exception {
        view.performClick();
        phone.settle(3000);
    }

    /** The clickable view that shows this text under root (the row holding it). */
    private static View in(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(String.valueOf(((TextView) root).getText()))) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = in(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown under root. */
    private static String text(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView && root.isShown()) b.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    private static Store.SplitBill bill(String creator, String description) {
        synchronized (Phone.server().store()) {
            for (Store.SplitBill b : Phone.server().store().splitBills) {
                if (b.creator.equals(creator) && b.description.equals(description)) return b;
            }
        }
        throw new AssertionError("no bill " + description);
    }

    private static String item(Store.SplitBill b, int i) {
        Store.SplitBill.Item item = b.items.get(i);
        return item.name + " " + item.rs_id + " " + item.split_amount + " " + item.status;
    }
}
