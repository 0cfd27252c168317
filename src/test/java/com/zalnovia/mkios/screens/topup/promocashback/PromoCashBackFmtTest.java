package com.zalnovia.mkios.screens.topup.promocashback;

import com.zalnovia.mkios.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.screenText;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static org.junit.Assert.assertTrue;

/** The promo cashback list of the Top-up tab, a promo's details and the cashback received. */
@RunWith(RobolectricTestRunner.class)
public class PromoCashBackFmtTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        close(phone);
    }

    @Test
    public void thePromosTheirDetailsAndTheCashbackReceived() throws Exception {
        phone = tab("081234567890", "agent123", "Top Up");
        assertTrue(screenText(phone).contains("Rp 12500"));
        phone.click("Cashback Telkomsel");
        assertTrue(screenText(phone).contains("Credited to your cashback with every top-up."));
        phone.click("b_back");
        phone.click("cashback_detail_btn");
        assertTrue(phone.top() instanceof CashBackDetailsActivity);
        String list = screenText(phone);
        assertTrue(list, list.contains("Cashback Telkomsel: top-ups of February") && list.contains("2500"));
    }
}
