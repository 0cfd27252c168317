package com.zalnovia.mkios.screens.topup.tabs;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.PaymentScreens.pickProduct;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The top-up history and each row's menu: status, complaint and its answer, details, printout, repay. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        close(phone);
    }

    private void menu(String entry) throws Exception {
        phone.click("ib_more_overflow").click(entry);
    }

    private void closeDialog() {
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aTopUpsRowTellsItsStatusTakesAComplaintAndBringsItsAnswer() throws Exception {
        phone = tab("081344440006", "hist6", "Top Up");
        phone.type("et_number", "081234500006");
        pickProduct(phone, "S10");
        phone.click("b_make_payment");
        closeDialog();
        Store.Trx trx = Phone.server().store().trx.stream().filter(t -> t.username.equals("081344440006")).findFirst().get();

        menu(phone.top().getString(R.string.menu_status));
        assertTrue(dialogText(), dialogText().contains("SUCCESS"));
        closeDialog();

        menu(phone.top().getString(R.string.complaint));
        phone.type("complaint_question", "The credit did not arrive").click("complaint_submit");
        Store.Complaint complaint = Phone.server().store().complaints.stream().filter(k -> k.username.equals("081344440006")).findFirst().get();
        assertEquals(String.valueOf(trx.trx_id), complaint.transid);
        assertEquals("The credit did not arrive", complaint.text);
        closeDialog();

        menu(phone.top().getString(R.string.complaint));
        assertTrue(dialogText(), dialogText().contains("is SUCCESS, SN " + trx.sn));
        closeDialog();

        menu(phone.top().getString(R.string.menu_item_show_info));
        assertTrue(dialogText(), dialogText().contains("SN: " + trx.sn));
        closeDialog();

        menu(phone.top().getString(R.string.printout));
        assertTrue(dialogText(), dialogText().contains(trx.sn));
        closeDialog();

        menu(phone.top().getString(R.string.menu_item_retopup));
        phone.click("b_make_payment");
        assertEquals(2, Phone.server().store().trx.stream().filter(t -> t.username.equals("081344440006")
                && t.msisdn.equals("081234500006") && t.product_id.equals("S10")).count());
    }
}
