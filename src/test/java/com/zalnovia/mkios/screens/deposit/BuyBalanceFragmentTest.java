package com.zalnovia.mkios.screens.deposit;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evtato.android.commons.db.AppDatabase;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying deposit on the Deposit tab by bank transfer, with a voucher and as a loan. */
@RunWith(RobolectricTestRunner.class)
public class BuyBalanceFragmentTest {

    /** The Deposit tab of a logged-in user, with its buttons loaded. */
    public static Phone depositTab(String login, String password) throws Exception {
        return Phone.loggedIn(login, password).start().click("Deposit");
    }

    /** Lets the app run until the condition holds (at most 20 s of its clock). */
    public static void await(Phone phone, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            phone.settle(200);
        }
        assertTrue("the app did not get there in time", condition.getAsBoolean());
    }

    public static void awaitDialog(Phone phone, String text) throws Exception {
        await(phone, () -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().contains(text));
    }

    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aBankTransferIsPendingUntilTheBankHasTheMoneyThenItsConfirmationCreditsOnce() throws Exception {
        Phone phone = depositTab("081377770001", "deposit1");
        phone.click("b_bank_transfer");
        awaitDialog(phone, "Please transfer");
        // the amount from the config's list, plus the user's unique code 111
        assertTrue(dialogMessage(), dialogMessage().startsWith("Please transfer Rp. 50111 to"));
        assertTrue(dialogMessage().contains("BCA 123-456-7890"));
        List<DepositJSONElement> pending = new DepositDBFacade().getRecords("AMOUNT = ?", new String[]{"50111"});
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).isPending());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // its confirmation, from the top-up history, before and after the bank has the money
        phone.click("Top Up").click("History").click("history_deposit_conf").click("OK");
        awaitDialog(phone, "has not reached us yet");
        assertTrue(dialogMessage(), dialogMessage().contains("has not reached us yet"));
        assertEquals(100000, Phone.server().store().user("081377770001").balance);
        serverCall("/stub/pay?payment_id=" + pending.get(0).getPaymentId());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        phone.click("history_deposit_conf").click("OK");
        await(phone, () -> Phone.server().store().user("081377770001").balance != 100000);
        assertEquals(150111, Phone.server().store().user("081377770001").balance);
        assertEquals("Confirm", new DepositDBFacade().getRecords("AMOUNT = ?", new String[]{"50111"}).get(0).getStatus());
    }

    @Test
    public void aVoucherCreditsOnceAndALoanStaysWithinTheLimit() throws Exception {
        Phone phone = depositTab("081377770007", "deposit7");
        phone.click("b_voucher_code").type("voucher_code", "MKV50A").click("b_ok");
        await(phone, () -> Phone.server().store().user("081377770007").balance != 5000);
        assertEquals(55000, Phone.server().store().user("081377770007").balance);
        assertEquals("Rp 55000", ((TextView) phone.find("tv_balance")).getText().toString());
        // a used and an unknown code get the server's message, and credit nothing
        phone.click("b_voucher_code").type("voucher_code", "MKV50A").click("b_ok");
        await(phone, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already been used"));
        phone.click("b_voucher_code").type("voucher_code", "NOSUCHCODE").click("b_ok");
        await(phone, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("is not valid"));
        assertEquals(55000, Phone.server().store().user("081377770007").balance);
        // a loan of the chosen amount is over the limit of 100000 the second time
        phone.click("b_get_loan");
        await(phone, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("loan of Rp. 50000"));
        assertEquals(105000, Phone.server().store().user("081377770007").balance);
        assertEquals(50000, Phone.server().store().user("081377770007").ar);
        phone.click("b_get_loan").click("b_get_loan");
        await(phone, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("loan limit"));
        assertEquals("Your loan limit is Rp. 100000, you owe Rp. 100000", ShadowToast.getTextOfLatestToast());
        assertEquals(100000, Phone.server().store().user("081377770007").ar);
    }
}
