package com.zalnovia.mkios.screens.topup.tabs.first;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.settings.PreferenceSettings;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 to J12: topping a number up from the Top-up tab, online, by card, by SMS and from the chip. */
@RunWith(RobolectricTestRunner.class)
public class TopUpPaymentFragmentTest {

    /** The phone book: one contact, whose number the picker hands back. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+62 812-3450-0001"});
            return cursor;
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

    static Phone topUpTab(String login, String password) throws Exception {
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        settings.setLogin(login);
        settings.setPassword(password);
        settings.setLoggedIn(true);
        settings.manualShown();
        return new Phone().start().click("Top Up");
    }

    static void pickProduct(Phone phone, String productId) throws Exception {
        Spinner products = (Spinner) phone.find("sp_products");
        for (int i = 0; i < products.getCount(); i++) {
            if (productId.equals(((ProductPrice) products.getItemAtPosition(i)).getProductId())) {
                products.setSelection(i);
                phone.settle(300);
                return;
            }
        }
        throw new AssertionError("no product " + productId);
    }

    static String text(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView && view.isShown()) b.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    static Store.User user(String login) {
        return Phone.server().store().user(login);
    }

    @Test
    public void aTopUpOnlineForAPickedContactIsPaidFromTheBalance() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Phone phone = topUpTab("081311110001", "topup1");
        phone.click("b_choose_contact");
        Activity main = phone.top();
        shadowOf(main).receiveResult(new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1")));
        phone.settle(1000);
        System.out.println("SCREEN\n" + text(main.getWindow().getDecorView()));
        assertEquals("081234500001", ((TextView) phone.find("et_number")).getText().toString());
        pickProduct(phone, "S10");
        phone.click("b_make_payment");
        System.out.println("DIALOG\n" + dialogText() + "\nTOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("SCREEN\n" + text(main.getWindow().getDecorView()));
        assertEquals(200000 - 10500, user("081311110001").balance);
    }
}
