package com.zalnovia.mkios.screens.bill;

import android.widget.TextView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.screens.payment.CreditCardActivity;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static com.zalnovia.mkios.screens.PaymentScreens.pickOperator;
import static com.zalnovia.mkios.screens.PaymentScreens.screenText;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static com.zalnovia.mkios.screens.PaymentScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a bill from the Bill tab, from the balance or by card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class BillPaymentFragmentTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        close(phone);
    }

    private long check(String account) throws Exception {
        phone = tab("081344440005", "bill5", "Bill");
        pickOperator(phone, "PLN");
        phone.type("bill_account_id", account).click("bill_check_btn");
        return Long.parseLong(((TextView) phone.find("bill_amount")).getText().toString());
    }

    @Test
    public void theCheckFillsTheAmountAndThePaymentComesFromTheBalance() throws Exception {
        long amount = check("5500112233");
        assertTrue(amount > 2500);
        phone.click("bill_pay_btn");
        assertEquals(300000 - amount, user("081344440005").balance);
        assertTrue(Phone.server().store().paidBills.contains("PLN20/5500112233"));
        assertTrue(dialogText().contains("5500112233"));
        assertTrue(screenText(phone).contains("Rp. " + amount));

        // the same bill again
        phone.click("b_close").click("Pay Bill");
        pickOperator(phone, "PLN");
        phone.type("bill_account_id", "5500112233").click("bill_check_btn");
        assertEquals("The bill of 5500112233 is already paid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBillPaidByCardIsPaidOnceTheCardPaymentIsPaid() throws Exception {
        long amount = check("5500998877");
        phone.click("bill_pay_via_card_btn").click("Yes");
        assertTrue(phone.top() instanceof CreditCardActivity);
        DepositJSONElement payment = CreditCardActivity.getDepositData(phone.top().getIntent());
        assertEquals(amount, (long) payment.getAmount());
        serverCall("/stub/pay?payment_id=" + payment.getPaymentId());
        phone.link("Back to mkios").settle(5000);
        assertTrue(Phone.server().store().paidBills.contains("PLN20/5500998877"));
        assertTrue(dialogText().contains("5500998877"));
    }
}
