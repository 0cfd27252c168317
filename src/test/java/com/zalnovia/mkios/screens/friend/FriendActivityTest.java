package com.zalnovia.mkios.screens.friend;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the phone book's contacts that use the app, and a friend's menu, from the Deposit tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    /** The phone book of the phone: two users of the app and a stranger. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{1, "Siti", "+62 812-9876-5432"});
            c.addRow(new Object[]{2, "Stranger", "0899 1111 2222"});
            c.addRow(new Object[]{3, "Sari", "0813 1111 0001"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private com.zalnovia.mkios.Phone phone;

    @After
    public void leave() throws Exception {
        TransferActivityTest.leave(phone);
    }

    @Test
    public void theFriendsAreTheContactsThatUseTheAppAndTheirMenuTransfersOrTopsUp() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        phone = TransferActivityTest.loggedIn("081234567890", "agent123").click("b_friends").settle(3000);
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
