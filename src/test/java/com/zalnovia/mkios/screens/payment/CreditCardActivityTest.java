package com.zalnovia.mkios.screens.payment;

import android.webkit.WebView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.await;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.depositTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying deposit by card or e-cash through the payment pages, from the Deposit tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class CreditCardActivityTest {

    private static long balance() {
        return Phone.server().store().user("081377770004").balance;
    }

    @Test
    public void aPaidCardPaymentIsCreditedOnceAndASecondCheckIsAlreadyProcessed() throws Exception {
        Phone phone = depositTab("081377770004", "deposit4");
        phone.click("b_credit_card");
        await(phone, () -> phone.top() instanceof CreditCardActivity);
        String url = shadowOf((WebView) phone.find("webview")).getLastLoadedUrl();
        String paymentId = url.replaceAll(".*transaction_id=(\\d+).*", "$1");
        // the card gateway has the money: only the test says so
        serverCall("/stub/pay?payment_id=" + paymentId);
        phone.link("Back to mkios");
        await(phone, () -> balance() != 10000);
        assertEquals(60000, balance());
        List<DepositJSONElement> deposits = new DepositDBFacade().getRecords("PAYMENT_ID = ?", new String[]{paymentId});
        assertEquals("Confirm", deposits.get(0).getStatus());

        ((MainTabsActivity) phone.top()).checkCreditCardStatus(deposits.get(0), null);
        phone.settle(3000);
        assertEquals(60000, balance());
        assertTrue(serverCall("/web/megaresultmkios.asp?id=" + paymentId).startsWith("ERROR|134|"));
    }

    @Test
    public void anUnpaidECashPaymentCreditsNothingAndStaysPending() throws Exception {
        Phone phone = depositTab("081377770004", "deposit4");
        phone.click("e_cash_payment");
        await(phone, () -> phone.top() instanceof CreditCardActivity);
        String paymentId = shadowOf((WebView) phone.find("webview")).getLastLoadedUrl().replaceAll(".*id=(\\d+).*", "$1");
        // the portal's page leads to the e-cash provider's, which leads back to the result page
        phone.link("Back to mkios").link("Back to mkios");
        await(phone, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("has not been paid yet"));
        assertTrue(phone.top() instanceof MainTabsActivity);
        assertTrue(new DepositDBFacade().isPending(paymentId));
        assertEquals(10000, balance());
    }
}
