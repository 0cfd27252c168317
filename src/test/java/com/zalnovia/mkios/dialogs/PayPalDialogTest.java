package com.zalnovia.mkios.dialogs;

import com.paypal.android.MEP.PayPal;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.await;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.depositTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying deposit with PayPal from the Deposit tab: the rate, the checkout, the status check. */
@RunWith(RobolectricTestRunner.class)
public class PayPalDialogTest {

    private static long balance() {
        return Phone.server().store().user("081377770006").balance;
    }

    @Test
    public void aPaidCheckoutIsCreditedOnceByTheStatusCheck() throws Exception {
        // PayPal takes the money and notifies the server: only the test says so
        PayPal.setPaidForTests("PK-PAYPAL");
        serverCall("/stub/paypal?pay_key=PK-PAYPAL&memo=10706/50000");
        Phone phone = depositTab("081377770006", "deposit6");
        phone.click("b_paypal");
        await(phone, () -> dialogText().contains("USD"));
        assertTrue(dialogText(), dialogText().contains("Rp. 50000\nAmount: 3.25 USD"));
        phone.click("Pay with PayPal");
        await(phone, () -> balance() != 10000);
        assertEquals(60000, balance());
        await(phone, () -> Integer.valueOf(60000).equals(PreferenceSettings.from(RuntimeEnvironment.getApplication()).getBalance()));
        assertEquals("Confirm", new DepositDBFacade().getRecords("KIND = ?", new String[]{"2"}).get(0).getStatus());

        // a second check of the same payment credits nothing more
        ((MainTabsActivity) phone.top()).startCheckPaymentStatusTask("PK-PAYPAL", 3);
        phone.settle(3000);
        assertEquals(60000, balance());

        // a checkout that PayPal does not pay comes back cancelled: nothing is checked or credited
        int deposits = new DepositDBFacade().getRecords("KIND = ?", new String[]{"2"}).size();
        phone.click("b_paypal");
        await(phone, () -> dialogText().contains("USD"));
        phone.click("Pay with PayPal");
        assertEquals(60000, balance());
        assertEquals(deposits, new DepositDBFacade().getRecords("KIND = ?", new String[]{"2"}).size());
    }
}
