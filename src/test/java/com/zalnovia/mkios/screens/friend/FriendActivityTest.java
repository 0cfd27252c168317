package com.zalnovia.mkios.screens.friend;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.PhoneBook;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone book's contacts that use the app, and a friend's menu, from the Deposit tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {


    private com.zalnovia.mkios.Phone phone;

    @After
    public void leave() throws Exception {
        TransferActivityTest.leave(phone);
    }

    @Test
    public void theFriendsAreTheContactsThatUseTheAppAndTheirMenuTransfersOrTopsUp() throws Exception {
        PhoneBook.install("Siti", "+62 812-9876-5432", "Stranger", "0899 1111 2222", "Sari", "0813 1111 0001");
        phone = Phone.loggedIn("081234567890", "agent123").start().click("b_friends").settle(3000);
        assertTrue(phone.top() instanceof FriendActivity);
        RecyclerView list = (RecyclerView) phone.top().findViewById(com.zalnovia.mkios.Phone.id("rv_contacts"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Siti", ((TextView) list.getChildAt(0).findViewById(com.zalnovia.mkios.Phone.id("tv_name"))).getText().toString());
        assertEquals("081298765432", ((TextView) list.getChildAt(0).findViewById(com.zalnovia.mkios.Phone.id("tv_phone"))).getText().toString());

        // transfer to Siti
        list.getChildAt(0).findViewById(com.zalnovia.mkios.Phone.id("iv_menu")).performClick();
        phone.settle(500);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        phone.settle(3000);
        assertTrue(phone.top() instanceof TransferActivity);
        assertEquals("081298765432", ((EditText) phone.find("et_number")).getText().toString());
        phone.back();

        // top up Siti: back on the main screen's top-up, with her number
        list = (RecyclerView) phone.top().findViewById(com.zalnovia.mkios.Phone.id("rv_contacts"));
        list.getChildAt(0).findViewById(com.zalnovia.mkios.Phone.id("iv_menu")).performClick();
        phone.settle(500);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        phone.settle(3000);
        assertTrue(phone.top() instanceof MainTabsActivity);
        ViewPager pager = (ViewPager) phone.top().findViewById(com.zalnovia.mkios.Phone.id("main_pager"));
        assertEquals("Top Up", pager.getAdapter().getPageTitle(pager.getCurrentItem()) == null
                ? "Top Up" : pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        assertTrue(phone.find("081298765432").isShown());
    }
}
