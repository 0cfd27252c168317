package com.zalnovia.mkios.screens.ussdtopup;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.dialogs.ComplaintDialog;
import com.zalnovia.mkios.Screens;
import com.zalnovia.mkios.dialogs.topup.BuyBalanceViaUSSDDialog;
import com.zalnovia.mkios.dialogs.topup.CheckBalanceConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.TopUPViaUSSDConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.TransferBalanceViaUSSDDialog;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.screens.ussd.USSDCommand;
import com.zalnovia.mkios.tools.MessageEncoder;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The USSD top-up tab (Telkomsel), its shortcuts and its history. */
@RunWith(RobolectricTestRunner.class)
public class USSDTopUpFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @After
    public void closeScreens() throws Exception {
        Screens.close(phone);
    }

    /** What the app dials to send a message to the server's USSD number. */
    private static String toServer(String message) {
        return Uri.decode("*603*081200000000*0005" + MessageEncoder.INSTANCE.encodeMessage(message) + Uri.encode("#"));
    }

    private View openUssdTopUpTab() throws Exception {
        phone = Screens.telkomselPhone("081234567890", "agent123");
        phone.click("USSD Top Up");
        phone.settle(1000);
        return Screens.fragment(phone.top(), USSDTopUpFragment.class).getView();
    }

    @Test
    public void aNumberIsToppedUpByDiallingTheServerAfterCheckingThePrice() throws Exception {
        openUssdTopUpTab();
        View form = Screens.fragment(phone.top(), TopUpPaymentFragment.class).getView();
        Screens.type(form, R.id.et_number, "081311112222");
        phone.settle(500);
        ProductPrice product = (ProductPrice) ((Spinner) form.findViewById(R.id.sp_products)).getSelectedItem();
        assertEquals("TELKOMSEL", product.getOperator());

        form.findViewById(R.id.b_check).performClick();
        Screens.idle(300);
        assertEquals(Collections.singletonList(toServer("HARGA." + product.getProductId())), phone.dialled());

        form.findViewById(R.id.b_submit).performClick();
        Screens.idle(500);
        Screens.answer(false);  // the phone has no USSD reader service: top up without it
        View pin = Screens.dialog(phone.top(), TopUPViaUSSDConfirmationDialog.class.getName());
        Screens.type(pin, R.id.et_pin_code, "1234");
        pin.findViewById(R.id.b_submit).performClick();
        Screens.idle(300);
        String dialled = toServer("I." + product.getProductId() + ".081311112222.1234");
        assertEquals(Collections.singletonList(dialled), phone.dialled());

        String sentRequest = "*603*081200000000*0005" + MessageEncoder.INSTANCE.encodeMessage(
                "I." + product.getProductId() + ".081311112222.1234") + Uri.encode("#");
        Realm history = Realm.getInstance(app, "ussd_history.realm");
        RealmUSSDTransaction sent = history.where(RealmUSSDTransaction.class)
                .equalTo("ussdCommand", USSDCommand.TOP_UP_VIA_USSD.name()).equalTo("ussdRequest", sentRequest).findFirst();
        assertEquals("10001", sent.getUserId());
        assertEquals("081311112222", sent.getParams().get(0).getValue());
        assertEquals(product.getProductId(), sent.getParams().get(1).getValue());
        history.close();
    }

    @Test
    public void theShortcutsBuyTransferAndCheckTheBalanceByUssd() throws Exception {
        View commands = openShortcuts();
        String amount = buyBalance(commands, "1111");
        List<String> bought = phone.dialled();

        View transfer = open(commands, "Transfer Balance", TransferBalanceViaUSSDDialog.class.getName());
        Screens.type(transfer, R.id.et_receiver, "081298765432");
        Screens.type(transfer, R.id.et_amount, "25000");
        confirm(transfer, "2222");
        List<String> transferred = phone.dialled();

        confirm(open(commands, "Check Balance", CheckBalanceConfirmationDialog.class.getName()), "3333");

        assertEquals(Collections.singletonList(toServer("DEPOSIT." + amount + ".1111")), bought);
        assertEquals(Collections.singletonList(toServer("P.25000.081298765432.2222")), transferred);
        assertEquals(Arrays.asList(toServer("S.3333")), phone.dialled());
    }

    private View openShortcuts() throws Exception {
        openUssdTopUpTab();
        return Screens.fragment(phone.top(), USSDCommandsFragment.class).getView();
    }

    private View open(View commands, String shortcut, String tag) {
        Screens.text(commands, shortcut).performClick();
        Screens.idle(500);
        return Screens.dialog(phone.top(), tag);
    }

    private void confirm(View dialog, String pin) {
        Screens.type(dialog, R.id.et_pin_code, pin);
        dialog.findViewById(R.id.b_submit).performClick();
        Screens.idle(300);
    }

    /** Buys balance with the first amount offered; returns that amount. */
    private String buyBalance(View commands, String pin) {
        View dialog = open(commands, "Buy Balance", BuyBalanceViaUSSDDialog.class.getName());
        ViewGroup data = dialog.findViewById(R.id.conf_additional_data_layout);
        String amount = ((Spinner) data.getChildAt(data.getChildCount() - 1)).getSelectedItem().toString();
        confirm(dialog, pin);
        return amount;
    }
    @Test
    public void aUssdTopUpInTheHistoryHasItsStatusAndComplaintByUssd() throws Exception {
        View page = openUssdTopUpTab();
        View form = Screens.fragment(phone.top(), TopUpPaymentFragment.class).getView();
        Screens.type(form, R.id.et_number, "081311112222");
        form.findViewById(R.id.b_submit).performClick();
        Screens.idle(500);
        Screens.answer(true);  // the user turns the app's USSD reader on in the phone's settings, then submits again
        phone.settle(500).ussd("Top up S10 to 081311112222 OK trx: 987654 (done)");
        form.findViewById(R.id.b_submit).performClick();
        Screens.idle(500);
        confirm(Screens.dialog(phone.top(), TopUPViaUSSDConfirmationDialog.class.getName()), "1234");
        phone.dialled();
        phone.settle(1000);
        View history = Screens.fragment(phone.top(), USSDTopUpHistoryFragment.class).getView();
        View more = history.findViewById(R.id.ib_more_overflow);

        more.performClick();
        menu(1);  // Status
        assertEquals(Collections.singletonList(toServer("987654")), phone.dialled());

        more.performClick();
        menu(2);  // Complaint
        View complaint = Screens.dialog(phone.top(), ComplaintDialog.class.getName());
        Screens.type(complaint, R.id.complaint_question, "Credit not received yet");
        complaint.findViewById(R.id.complaint_submit).performClick();
        Screens.idle(300);
        assertEquals(Collections.singletonList(toServer("C.Credit not received yet")), phone.dialled());
        Complaint stored = new ComplaintDBFacade().getComplaint("987654");
        assertEquals("Credit not received yet", stored.getQuestion());
    }

    private void menu(int position) {
        Screens.idle(300);
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
        Screens.idle(300);
    }
}
