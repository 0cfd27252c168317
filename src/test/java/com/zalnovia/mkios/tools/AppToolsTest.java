package com.zalnovia.mkios.tools;

import com.zalnovia.mkios.domain.event.OnContactPickedEvent;
import com.zalnovia.mkios.screens.LoginActivity;

import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The number and virtual account rules that the payment and deposit screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

    @Test
    public void aPickedNumberBecomesTheNationalNumberWhoseOperatorIsFound() {
        // "+62 812-3456-7890" loses its 62, spaces and dashes and gains a leading 0. A bare "8…"
        // also gains the 0.
        assertEquals("081234567890", new OnContactPickedEvent(1, "+62 812-3456-7890").getNormalizeMsisdn());
        assertEquals("081234567890", new OnContactPickedEvent(1, "81234567890").getNormalizeMsisdn());
        new Phone();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The operator is found from a 62 prefix as well as from a 0 prefix with spaces. An
        // unknown prefix gives null.
        assertEquals("Telkomsel", screen.getOperatorByPhoneNumber("6281234567890"));
        assertEquals("XL", screen.getOperatorByPhoneNumber("0817 1234 567"));
        assertNull(screen.getOperatorByPhoneNumber("0999123"));
    }

    @Test
    public void aVirtualAccountSplitsIntoItsPartsAndIsMadeAgainFromThem() {
        String va = "3901081234567890";
        // With an empty type the 16 digits group as 9-6-1: "390108123-456789-0".
        assertEquals("390108123-456789-0", AppTools.formatVANumber(va, ""));
        // The prefix and short parts, joined with "0", rebuild the original number.
        assertEquals(va, AppTools.createVANumber(AppTools.getPrefixVA(va, ""), AppTools.getShortVA(va, ""), "0"));
        // With "permata", the number is returned without grouping.
        assertEquals("123", AppTools.formatVANumber("123", "permata"));
        // The action is made from a 62 number, but the MSISDN is read back in 0 form.
        String action = AppTools.getVAFavAction("S10", "6281234567890");
        assertEquals("S10", AppTools.getVAFavActionProductId(action));
        assertEquals("081234567890", AppTools.getVAFavActionMSISDN(action));
    }
}
