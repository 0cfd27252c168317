package com.zalnovia.mkios.screens.deposit;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.PaymentScreens;
import com.zalnovia.mkios.dialogs.deposit.VAFavoritesDialog;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.await;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.depositTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The virtual accounts, the unique deposit code and the VA favorites on the Deposit tab. */
@RunWith(RobolectricTestRunner.class)
public class DepositFragmentTest {

    /**
     * Types into (or with null clicks) a view of the activity on top: the favorites dialog of the
     * screen below stays open under it, where Phone.find would look first.
     */
    private static void onTop(Phone phone, String id, String text) throws Exception {
        View view = phone.top().findViewById(Phone.id(id));
        if (text != null) {
            ((TextView) view).setText(text);
        } else {
            view.performClick();
        }
        phone.settle(1000);
    }

    private static View favoritesDialog(Phone phone) {
        Fragment dialog = ((FragmentActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(VAFavoritesDialog.class.getName());
        return ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
    }

    private static String favoritesText(Phone phone) {
        return PaymentScreens.text(favoritesDialog(phone));
    }

    /** The edit button of the favorite (the row that has one). */
    private static void editFavorite(Phone phone) throws Exception {
        View row = ((ViewGroup) favoritesDialog(phone).findViewById(Phone.id("va_favorites_layout"))).getChildAt(1);
        row.findViewById(Phone.id("b_edit")).performClick();
        phone.settle(2000);
        assertTrue(phone.top() instanceof AddEditFavoriteActivity);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aNewUserSetsTheUniqueCodeAndRegistersTheVirtualAccounts() throws Exception {
        Phone phone = depositTab("081377770002", "deposit2");
        phone.click("kode_unik_register");
        await(phone, () -> dialogText().contains("Save"));
        // a code that another user has is refused, a free one is kept
        phone.type("et_deposit_id", "101").click("b_submit");
        await(phone, () -> toast().contains("is taken"));
        assertEquals("The unique code 101 is taken", toast());
        phone.click("kode_unik_register").type("et_deposit_id", "345").click("b_submit");
        await(phone, () -> dialogText().contains("Your unique code is now 345"));
        phone.click("b_ok");
        assertEquals("345", text(phone, "kode_unik_value"));
        assertEquals("345", Phone.server().store().user("081377770002").kodeunik);

        // the numbers the server offers: the bank's company code, the phone number, a 0
        phone.click("va_register_bca");
        await(phone, () -> dialogText().contains("Register"));
        phone.click("b_submit");
        await(phone, () -> Phone.server().store().user("081377770002").bca_va != null);
        assertEquals("39010813777700020", Phone.server().store().user("081377770002").bca_va);
        phone.click("b_ok");
        assertEquals("3901081377-770002-0", text(phone, "va_account_bca"));
        phone.click("va_register_permata");
        await(phone, () -> dialogText().contains("Register"));
        phone.click("b_submit");
        await(phone, () -> Phone.server().store().user("081377770002").permata_va != null);
        assertEquals("8558813777700020", Phone.server().store().user("081377770002").permata_va);
    }

    private static int favorites() {
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication(), "va_favorites.realm");
        try {
            return realm.where(RealmFavoriteItem.class).equalTo("userId", "10703").findAll().size();
        } finally {
            realm.close();
        }
    }

    @Test
    public void aFavoriteIsAddedEditedAndRemovedAndKeptInVaFavorites() throws Exception {
        Phone phone = depositTab("081377770003", "deposit3");
        phone.click("va_favorites");
        await(phone, () -> dialogText().contains("Add"));
        assertTrue(dialogText(), dialogText().contains("390108137-777003-0"));
        assertEquals(1, favorites());

        // the next account number ends in 1: it tops up a number on each transfer to it
        phone.click("b_add");
        assertTrue(phone.top() instanceof AddEditFavoriteActivity);
        onTop(phone, "et_number", "081298765432");
        onTop(phone, "b_add_favorite", null);
        await(phone, () -> !(phone.top() instanceof AddEditFavoriteActivity));
        assertEquals(2, favorites());
        assertTrue(favoritesText(phone), favoritesText(phone).contains("390108137-777003-1"));

        editFavorite(phone);
        onTop(phone, "et_number", "081234567890");
        onTop(phone, "b_edit_favorite", null);
        await(phone, () -> !(phone.top() instanceof AddEditFavoriteActivity));
        assertTrue(favoritesText(phone), favoritesText(phone).contains("081234567890"));

        editFavorite(phone);
        onTop(phone, "b_remove_favorite", null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(phone, () -> !(phone.top() instanceof AddEditFavoriteActivity));
        assertEquals(1, favorites());
    }
}
