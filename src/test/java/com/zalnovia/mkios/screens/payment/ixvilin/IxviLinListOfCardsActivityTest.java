package com.zalnovia.mkios.screens.payment.ixvilin;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.ixvilin.library.OTPBrowser;
import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.await;
import static com.zalnovia.mkios.screens.deposit.BuyBalanceFragmentTest.depositTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying deposit by card through the IxviLin gateway, with a new card and a saved one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class IxviLinListOfCardsActivityTest {

    /** The code that the bank sends the card holder for each payment. */
    private static final String SENT_CODE = "246810";

    private JsonObject config;

    /** The server's config turns the IxviLin cards on, with the merchant's keys, for this test only. */
    @Before
    public void ixviLinOn() {
        synchronized (Phone.server().store()) {
            config = Phone.server().store().config.deepCopy();
            Phone.server().store().config.addProperty("MSAKUCARD", "Y");
            Phone.server().store().config.addProperty("MSAKUAPIKEY", "api-key-1");
            Phone.server().store().config.addProperty("MSAKUMID", "M-001");
            Phone.server().store().config.addProperty("MSAKUCLIENTKEY", "client-key-1");
        }
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("510100000000008");
    }

    @After
    public void ixviLinOff() {
        synchronized (Phone.server().store()) {
            for (String key : new String[]{"MSAKUCARD", "MSAKUAPIKEY", "MSAKUMID", "MSAKUCLIENTKEY"}) {
                Phone.server().store().config.add(key, config.get(key));
            }
        }
    }

    private static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static long balance() {
        return Phone.server().store().user("081377770008").balance;
    }

    /**
     * The bank sends the card holder its code for the payment, and the card holder types this code
     * into the bank's 3-D Secure page, which sends the browser back.
     */
    private static void secureCode(Phone phone, String code) throws Exception {
        await(phone, () -> phone.top() instanceof OTPBrowser);
        String page = ((WebView) Phone.find(phone.top().getWindow().getDecorView(), WebView.class)).getUrl();
        serverCall("/stub/3ds?token=" + Uri.parse(page).getQueryParameter("token") + "&otp=" + SENT_CODE);
        phone.type("otp", code).link("Submit").link("Back");
    }

    /** The code authorises the payment, which is credited once the Deposit tab shows again. */
    private static void paid(Phone phone, long credited) throws Exception {
        long before = balance();
        secureCode(phone, SENT_CODE);
        await(phone, () -> balance() != before);
        assertEquals(credited, balance());
        await(phone, () -> phone.top() instanceof MainTabsActivity && !dialogShown());
    }

    private static Phone savedCards(Phone phone) throws Exception {
        phone.click("b_credit_card");
        await(phone, () -> phone.top() instanceof IxviLinListOfCardsActivity);
        return phone.settle(1000);
    }

    @Test
    public void aNewCardPaysAndIsSavedThenTheSavedCardPaysAfterAWrongCodeAndCanBeRemoved() throws Exception {
        Phone phone = depositTab("081377770008", "deposit8");
        phone.click("b_credit_card");
        // no saved cards: the new card screen
        await(phone, () -> phone.top() instanceof IxviLinNewCardActivity);
        phone.type("card_number", "4111111111111111").type("expiry_date", "12/30").type("card_name", "SARI WULAN")
                .type("et_vcc", "123").type("et_email", "kartu@mail.example").type("et_phone", "081377770008")
                .type("et_address", "Jl. Kenanga 3").type("et_city", "Jakarta").type("et_zip_code", "12150");
        ((CheckBox) phone.find("cb_save_card")).setChecked(true);
        phone.click("b_submit");
        paid(phone, 60000);

        // the saved card: a wrong code fails, the right one pays
        savedCards(phone).click("411111******1111").click("Yes");
        secureCode(phone, "123456");
        await(phone, () -> dialogText().contains("3-D Secure authentication failed"));
        assertEquals(60000, balance());
        phone.click("Close").click("411111******1111").click("Yes");
        paid(phone, 110000);

        // removed, the list is empty and the new card screen opens
        savedCards(phone).find("411111******1111").performLongClick();
        phone.settle(1000).click("Yes");
        await(phone, () -> phone.top() instanceof IxviLinNewCardActivity);
    }
}
