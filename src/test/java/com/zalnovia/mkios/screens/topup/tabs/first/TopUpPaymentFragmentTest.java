package com.zalnovia.mkios.screens.topup.tabs.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.PhoneBook;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.SMSRegistryDialog;
import com.zalnovia.mkios.screens.payment.CreditCardActivity;
import com.zalnovia.mkios.settings.JBSettings;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.dialogText;
import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static com.zalnovia.mkios.screens.PaymentScreens.pickProduct;
import static com.zalnovia.mkios.screens.PaymentScreens.screenText;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static com.zalnovia.mkios.screens.PaymentScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topping a number up from the Top-up tab, online, by card, by SMS and from the chip RS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class TopUpPaymentFragmentTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        if (phone != null) {
            close(phone);
        }
    }

    private Phone topUp(String login, String password, String number, String product) throws Exception {
        phone = tab(login, password, "Top Up");
        phone.type("et_number", number);
        pickProduct(phone, product);
        return phone;
    }

    @Test
    public void aTopUpOnlineForAPickedContactIsPaidFromTheBalance() throws Exception {
        // one contact, whose number the picker hands back
        PhoneBook.install("Budi", "+62 812-3450-0001");
        long before = user("081344440001").balance;
        phone = tab("081344440001", "topup1", "Top Up");
        phone.click("b_choose_contact");
        shadowOf(phone.top()).receiveResult(new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1")));
        phone.settle(1000);
        assertEquals("081234500001", ((TextView) phone.find("et_number")).getText().toString());
        assertTrue(screenText(phone).contains("TELKOMSEL"));
        pickProduct(phone, "S10");
        phone.click("cb_mark_as_debt").type("et_debt_receiver", "Pak Harto").click("b_make_payment");

        Store.User u = user("081344440001");
        assertEquals(before - 10500, u.balance);
        Store.Trx trx = Phone.server().store().trx.stream()
                .filter(t -> t.username.equals(u.username) && t.msisdn.equals("081234500001")).findFirst().get();
        assertTrue(Phone.server().store().debts.stream().anyMatch(d -> d.username.equals(u.username) && d.receiver.equals("Pak Harto")));
        assertTrue(dialogText().contains(trx.sn));
        assertTrue(screenText(phone).contains("Telkomsel 10.000"));
        assertTrue(screenText(phone).contains("Rp. " + u.balance));
    }

    @Test
    public void theAppsMessagesForTooLittleBalanceABadNumberAndAMissingNumberOrDebtReceiver() throws Exception {
        phone = topUp("081344440008", "poor8", "081234500008", "S10");
        phone.click("b_make_payment");
        assertEquals("Your balance is not enough for Telkomsel 10.000", ShadowToast.getTextOfLatestToast());

        phone.type("et_number", "08123");
        pickProduct(phone, "S5");
        phone.click("b_make_payment");
        assertEquals("Invalid phone number 08123", ShadowToast.getTextOfLatestToast());

        phone.click("cb_mark_as_debt").click("b_make_payment");
        assertEquals(phone.top().getString(R.string.mandatory_fields), ShadowToast.getTextOfLatestToast());

        phone.type("et_number", "");
        assertFalse(phone.find("b_make_payment").isEnabled());
        assertEquals(3000, user("081344440008").balance);
        assertFalse(Phone.server().store().trx.stream().anyMatch(t -> t.username.equals("081344440008")));
    }

    @Test
    public void aTopUpPaidByCardCompletesOnceTheCardPaymentIsPaid() throws Exception {
        phone = topUp("081344440002", "topup2", "081234500002", "S50");
        phone.click("b_make_payment_via_credit_card").click("Yes");
        assertTrue(phone.top() instanceof CreditCardActivity);
        DepositJSONElement payment = CreditCardActivity.getDepositData(phone.top().getIntent());
        assertTrue(payment.isPending());
        assertEquals(50200, (int) payment.getAmount());

        serverCall("/stub/pay?payment_id=" + payment.getPaymentId());
        // the card page leads to the result page
        phone.link("Back to mkios").settle(5000);

        assertEquals(20000, user("081344440002").balance);
        assertTrue(Phone.server().store().trx.stream().anyMatch(t -> t.username.equals("081344440002") && t.product_id.equals("S50")));
        assertTrue(screenText(phone).contains("081234500002"));
    }

    @Test
    public void aTopUpBySmsNeedsARegisteredPhoneThenSendsTheSmsWithThePin() throws Exception {
        long before = user("081344440001").balance;
        phone = topUp("081344440001", "topup1", "081234500011", "S5");
        phone.click("b_make_payment_via_sms");
        assertTrue(((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SMSRegistryDialog));
        // the phone's network delivers the activation SMS; the refresh tells the app that the user has a phone
        phone.type("et_phone", "081344440001").type("et_password", "5813").click("b_ok");
        assertTrue(Phone.server().store().smsPhones.get("081344440001").active);
        phone.click("balance_refresh").click("b_make_payment_via_sms").type("et_pin_code", "5813").click("b_submit");
        assertEquals("i.S5.081234500011.5813", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(before - 5600, user("081344440001").balance);
        close(phone);

        phone = topUp("081344440003", "topup3", "081234500003", "S5");
        phone.click("b_make_payment_via_sms").type("et_pin_code", "4321").click("b_submit");
        assertEquals("i.S5.081234500003.4321", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("081100000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // no active phone has that PIN as its password: nothing is charged
        assertEquals(50000, user("081344440003").balance);
    }

    @Test
    public void aTopUpThroughTheChipRsSetsThePinRunsTheUssdAndSettlesWithItsReply() throws Exception {
        // the phone's SIM, on the operator's network
        TelephonyManager sim = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(sim).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(sim).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(sim).setNetworkOperator("51010");
        shadowOf(sim).setSubscriberId("510101234567004");
        phone = topUp("081344440004", "topup4", "081234500004", "S10").ussd("Isi ulang 10000 ke 081234500004 berhasil.");
        ((CheckBox) phone.find("cb_show_chip_rs")).setChecked(true);
        // the app's USSD reader is off: the user agrees to turn it on in the phone's settings, then tries again
        phone.click("b_make_payment_via_chip_rs").click("Yes").click("b_make_payment_via_chip_rs");
        phone.type("et_pin_code", "1357").click("b_submit").settle(5000);

        assertEquals(Collections.singletonList("*776*081234500004*10*1357#"), phone.dialled());
        Store.Trx trx = Phone.server().store().trx.stream().filter(t -> t.username.equals("081344440004")).findFirst().get();
        assertEquals("SUCCESS", trx.status);
        assertEquals(50000, user("081344440004").balance);

        phone.click("b_chip_rs_pin_change").type("et_jb_change_pin_old", "1357").type("et_jb_change_pin_new", "2468")
                .type("et_jb_change_pin_re_enter", "2468").click("b_submit");
        assertEquals("2468", JBSettings.from(RuntimeEnvironment.getApplication()).getPin());
    }
}
