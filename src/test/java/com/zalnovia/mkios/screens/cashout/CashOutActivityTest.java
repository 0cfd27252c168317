package com.zalnovia.mkios.screens.cashout;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.transfer.TransferActivityTest;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A cash out to a bank account with the ID card's photo, from the Deposit tab's button. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private Phone phone;

    @After
    public void leave() throws Exception {
        TransferActivityTest.leave(phone);
    }

    @Test
    public void theIdCardFromTheGalleryIsUploadedAndTheCashOutFiledWithItsReceipt() throws Exception {
        phone = Phone.loggedIn("081322220002", "cashout1").start().click("b_refund");
        assertTrue(phone.top() instanceof CashOutActivity);
        // the ID card: "Gallery" in the chooser, and the gallery hands back a picture
        File picture = new File(phone.top().getCacheDir(), "id_card.png");
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.click("b_take_photo").click("Gallery").pick(picture);

        phone.type("et_account_number", "1234567890").type("et_recipient_name", "Dewi").type("et_amount", "99999999999");
        phone.click("b_ok");
        // an amount past the int range is refused on the screen, and nothing is filed
        Store store = Phone.server().store();
        assertEquals(300000, store.user("081322220002").balance);
        phone.type("et_amount", "100000").click("b_ok");

        assertEquals(200000, store.user("081322220002").balance);
        Store.CashOut cashOut = store.cashOuts.get(store.cashOuts.size() - 1);
        assertEquals("BCA", cashOut.bank_name);
        assertEquals("1234567890", cashOut.account);
        assertEquals("CashOut:used", store.uploads.get(store.uploads.size() - 1).picuse);
        assertTrue(phone.find("Dewi").isShown());
        assertTrue(phone.find("Rp 100000").isShown());
        assertTrue(phone.find("Trx ID: " + cashOut.trx_id).isShown());
    }
}
