package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.domain.jabber.JBChatAuthParams;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.profile.TelkomselPhone;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.settings.JBSettings;

import de.greenrobot.event.EventBus;
import mkios.server.JabberCommands;
import mkios.server.Store;
import mkios.xmpp.OtoTrxSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oto trx, from the Oto trx tab of a phone with a Telkomsel SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TelkomselPhone.class)
public class OtoTrxTest {

    /** The seeded SIM of 081355550002, with its prices and history. */
    private static final String SEEDED_IMSI = "510100000000002";

    private Phone phone;

    @After
    public void stopJabber() throws Exception {
        if (phone != null) {
            JabberService.stopJabberService(RuntimeEnvironment.getApplication());
            phone.settle(1000);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anUnregisteredSimRegistersThenGoesOnlineWithItsOperatorsPrices() throws Exception {
        phone = loggedIn("081355550001", "otouser1", "510100000000001").start().click("OtoTrx");
        assertTrue(phone.top() instanceof JBRegistrationActivity);
        phone.type("et_jb_reg_rs_number", "081355550901").type("et_jb_reg_name", "Agus Salim")
                .type("et_jb_reg_phone", "081355550001").type("et_jb_reg_email", "agus@mail.example")
                .type("et_jb_reg_pin", "1234").click("b_submit").settle(3000);

        assertTrue(phone.top() instanceof MainTabsActivity);
        Store.OtoSim sim = Phone.server().store().otoSims.get("510100000000001");
        assertEquals("081355550001", sim.username);
        assertEquals("11", sim.cluster_id);
        assertEquals(sim.jb_user, JBSettings.from(RuntimeEnvironment.getApplication()).getLogin());
        List<String> rows = rows("rv_jb_prices");
        assertEquals("510100000000001 Online", rows.get(0));
        assertEquals("Transaction type Cluster only (Jakarta Selatan)", rows.get(1));
        assertTrue(rows.toString(), rows.contains("S5 5000 Off"));
        assertTrue(rows.toString(), rows.contains("S50 50000 Off"));
    }

    @Test
    public void aCommandFromTheOtoTrxSideRunsItsUssdWithThePinIsAnsweredAndLoggedThenTheLogIsCleared() throws Exception {
        phone = registered().start().click("OtoTrx").settle(2000);
        assertEquals(SEEDED_IMSI + " Online", rows("rv_jb_prices").get(0));

        phone.ussd("Isi ulang S10 ke 081377770009 berhasil");
        FutureTask<String> answer = new FutureTask<>(() -> {
            try (OtoTrxSide otoTrx = new OtoTrxSide(JabberCommands.prosody(), "ototrx", "ototrx-pw")) {
                return otoTrx.ask("sim" + SEEDED_IMSI + "@localhost",
                        "{\"type\":\"request\",\"id\":77,\"command\":3,\"data\":{\"ussd\":\"*776*PIN*S10*081377770009#\"}}", 20000);
            }
        });
        new Thread(answer).start();
        while (!answer.isDone()) {
            phone.settle(100);
        }
        JsonObject reply = JsonParser.parseString(answer.get()).getAsJsonObject();
        assertEquals("response", reply.get("type").getAsString());
        assertEquals(77, reply.get("id").getAsLong());
        assertEquals("OK", reply.get("status").getAsString());
        assertEquals("Isi ulang S10 ke 081377770009 berhasil", reply.getAsJsonObject("data").get("ussd").getAsString());
        assertEquals(Collections.singletonList("*776*1234*S10*081377770009#"), phone.dialled());

        phone.click("Log");
        List<String> log = rows("rv_jb_log");
        assertEquals(3, log.size());
        assertEquals("Clear all", log.get(0));
        assertTrue(log.toString(), log.get(1).startsWith("Isi ulang S10 ke 081377770009 berhasil"));
        assertTrue(log.toString(), log.get(2).startsWith("*776*PIN*S10*081377770009#"));
        phone.click("b_clear_all").click("Yes");
        assertEquals(0, rows("rv_jb_log").size());
        assertTrue(phone.find("tv_jb_empty_log").isShown());
    }

    @Test
    public void theHistorySummaryOpensADaysHistoryWhereAPendingTransactionIsConfirmedBySms() throws Exception {
        phone = registered().start().click("OtoTrx").click("History");
        List<String> days = rows("rv_history");
        assertEquals(3, days.size());
        assertEquals("02 March 2024 S5 Success, paid 1 trx Rp 5400 Pending 1 trx Rp 5400", days.get(0));
        assertEquals("01 March 2024 S5 Failed 1 trx Rp 5400", days.get(1));
        assertEquals("S10 Success 2 trx Rp 20500", days.get(2));

        phone.click("02 March 2024");
        assertTrue(phone.top() instanceof JBHistoryActivity);
        phone.click("b_confirmation").type("jb_confirm_sms_response", "Isi ulang S5 ke 081377770004 berhasil").click("b_submit");
        assertEquals("Success", historyRow("OT1004").status);
        assertTrue(rows("rv_history").toString(), rows("rv_history").get(0).contains("OT1004 S5 (Rp 5400) 081377770004 Success"));
    }

    @Test
    public void aSimTheServerDoesNotKnowGoesToTheRegistrationOnTheOtoTrxTabAndItsHistoryGetsTheAppsMessage() throws Exception {
        phone = loggedIn("081355550001", "otouser1", "510100000000009").start().click("Selling Products");
        assertTrue(phone.top() instanceof MainTabsActivity);
        phone.click("OtoTrx");
        assertTrue(phone.top() instanceof JBRegistrationActivity);
        phone.back().click("History");
        assertTrue(phone.find("tv_jb_load_history_error").isShown());
        assertEquals("Could not load history", String.valueOf(((TextView) phone.find("tv_jb_load_history_error")).getText()));
    }

    private static Store.OtoTrx historyRow(String trxId) {
        for (Store.OtoTrx t : Phone.server().store().otoSims.get(SEEDED_IMSI).history) {
            if (t.trx_id.equals(trxId)) {
                return t;
            }
        }
        throw new AssertionError(trxId);
    }

    /** 081355550002 with the seeded SIM, registered on this phone with PIN 1234; its network is up. */
    private static Phone registered() {
        Phone phone = loggedIn("081355550002", "otouser2", SEEDED_IMSI);
        Context app = RuntimeEnvironment.getApplication();
        Store.OtoSim sim = Phone.server().store().otoSims.get(SEEDED_IMSI);
        JBChatAuthParams params = new JBChatAuthParams("10802", SEEDED_IMSI);
        params.setLogin(sim.jb_user);
        params.setPassword(sim.jb_password);
        params.setPin("1234");
        JBSettings.from(app).setChatAuthParams(params);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("51010");
        Phone.accessibilityOn();
        return phone;
    }

    private static Phone loggedIn(String login, String password, String imsi) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
        return Phone.loggedIn(login, password);
    }

    /** The shown texts of each row of the list (as scrolling shows them), joined by spaces, by adapter position. */
    @SuppressWarnings("unchecked")
    private List<String> rows(String list) {
        RecyclerView view = (RecyclerView) phone.find(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            view.addView(holder.itemView);
            rows.add(texts(holder.itemView).trim());
            view.removeView(holder.itemView);
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
