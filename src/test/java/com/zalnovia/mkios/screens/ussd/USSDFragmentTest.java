package com.zalnovia.mkios.screens.ussd;

import android.app.Application;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.Screens;
import com.zalnovia.mkios.domain.ussd.RealmFavorite;
import com.zalnovia.mkios.domain.ussd.RealmUSSD;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.view.TelkomselNominalItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The USSD processing tab (Telkomsel) with its dealer commands, history and favorites. */
@RunWith(RobolectricTestRunner.class)
public class USSDFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @After
    public void closeScreens() throws Exception {
        Screens.close(phone);
    }

    /** A fresh phone's USSD files are empty (the Realm replacement keeps them for the whole run). */
    @Before
    public void emptyUssdFiles() {
        for (String file : new String[]{"ussd_history.realm", "ussd.realm", "ussd_favorites.realm"}) {
            Realm realm = Realm.getInstance(app, file);
            realm.beginTransaction();
            realm.clear(RealmUSSDTransaction.class);
            realm.clear(RealmUSSD.class);
            realm.clear(RealmFavorite.class);
            realm.commitTransaction();
            realm.close();
        }
    }

    private View openUssdTab() throws Exception {
        phone = Screens.telkomselPhone("081234567890", "agent123");
        phone.click("USSD");
        return Screens.fragment(phone.top(), USSDFragment.class).getView();
    }

    /** Opens a command of the tab; the phone has no USSD reader service, which the user declines. */
    private View openCommand(View page, String simType, String command) {
        Screens.text(page, simType).performClick();
        Screens.text(page, command).performClick();
        Screens.idle(500);
        Screens.answer(false);
        return Screens.dialog(phone.top(), USSDCommand.FRAGMENT_TAG);
    }

    private void submit(View dialog) {
        dialog.findViewById(R.id.b_ok).performClick();
        Screens.idle(500);
    }

    @Test
    public void aDealerTransfersStockByUssdAndTheReplyReachesTheHistory() throws Exception {
        View page = openUssdTab();
        Screens.text(page, "SD").performClick();
        Screens.text(page, "Transfer Stock").performClick();
        Screens.idle(500);
        Screens.answer(true);  // the user turns the app's USSD reader on in the phone's settings, then opens the command again
        phone.settle(500).ussd("Transfer 3 x 10000 to 081311112222 succeeded");
        Screens.text(page, "Transfer Stock").performClick();
        Screens.idle(500);
        View dialog = Screens.dialog(phone.top(), USSDCommand.FRAGMENT_TAG);
        Screens.type(dialog, R.id.ussd_phone_number, "081311112222");
        View nominal = Screens.text(dialog, "Rp 10.000");
        nominal.performClick();
        Screens.idle(500);
        while (!(nominal instanceof TelkomselNominalItem)) {
            nominal = (View) nominal.getParent();
        }
        Screens.type(nominal, R.id.quantity_nominal, "3");
        Screens.type(dialog, R.id.ussd_pin_code, "1234");
        submit(dialog);
        Screens.answer(true);

        assertEquals(Collections.singletonList("*773*081311112222*3*10000*1234#"), phone.dialled());
        Realm history = Realm.getInstance(app, "ussd_history.realm");
        RealmUSSDTransaction sent = history.where(RealmUSSDTransaction.class).findFirst();
        assertEquals("*773*081311112222*3*10000*PIN#", sent.getUssdRequest());
        assertEquals("10001", sent.getUserId());

        Screens.text(page, "History").performClick();
        phone.settle(500);
        assertEquals(RealmUSSDTransaction.SYNC_STATUS_OK, sent.getSyncStatus());
        assertNotNull(Screens.text(Screens.fragment(phone.top(), USSDHistoryFragment.class).getView(),
                "Transfer 3 x 10000 to 081311112222 succeeded"));
        history.close();
    }

    @Test
    public void aFavoriteIsAddedUsedAndRemoved() throws Exception {
        View page = openUssdTab();
        Screens.text(page, "Favorite").performClick();
        phone.settle(500);
        View favorites = Screens.fragment(phone.top(), FavoritesFragment.class).getView();
        favorites.findViewById(R.id.b_add_favorite).performClick();
        Screens.idle(500);
        View add = Screens.dialog(phone.top(), AddFavoriteDialog.class.getName());
        ((Spinner) add.findViewById(R.id.sim_card_types)).setSelection(SimCardType.AD.ordinal());
        Screens.idle(500);
        Spinner commands = add.findViewById(R.id.ussd_commands);
        for (int i = 0; i < commands.getCount(); i++) {
            if (commands.getItemAtPosition(i) == USSDCommand.FREEZE_NUMBER) {
                commands.setSelection(i);
            }
        }
        Screens.idle(500);
        add.findViewById(R.id.b_ok).performClick();
        Screens.idle(500);
        View dialog = Screens.dialog(phone.top(), USSDCommand.FRAGMENT_TAG);
        Screens.type(dialog, R.id.favorite_name, "Freeze Andi");
        Screens.type(dialog, R.id.ussd_phone_number, "085200001111");
        submit(dialog);
        phone.settle(500);

        Realm realm = Realm.getInstance(app, "ussd_favorites.realm");
        RealmFavorite saved = realm.where(RealmFavorite.class).findFirst();
        assertEquals("AD", saved.getSimType());
        assertEquals("FREEZE_NUMBER", saved.getCommandType());
        View row = Screens.text(favorites, "Freeze Andi");
        assertNotNull(row);

        // use: the command opens filled in, waiting for the PIN
        row.performClick();
        Screens.idle(500);
        Screens.answer(false);
        View use = Screens.dialog(phone.top(), USSDCommand.FRAGMENT_TAG);
        assertEquals("085200001111", ((TextView) use.findViewById(R.id.ussd_phone_number)).getText().toString());
        use.findViewById(R.id.b_cancel).performClick();
        phone.settle(500);

        // remove, through the row's menu
        row.findViewById(R.id.ib_fav_more).performClick();
        Screens.idle(500);
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        menu.performItemClick(null, 1, 1);
        Screens.idle(500);
        Screens.answer(true);
        phone.settle(500);
        assertEquals(0, realm.where(RealmFavorite.class).findAll().size());
        assertNull(Screens.text(favorites, "Freeze Andi"));
        realm.close();
    }
    @Test
    public void registeringTo2357SendsTheSms() throws Exception {
        View page = openUssdTab();
        Screens.text(page, "RS").performClick();
        Screens.text(page, "Register to 2357").performClick();
        Screens.idle(500);
        Screens.answer(true);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("2357", sms.getDestinationAddress());
        assertEquals("REG", sms.getText());
    }

    @Test
    public void aCommandWithoutPinOrNumberIsNotDialled() throws Exception {
        View page = openUssdTab();
        String mandatory = app.getString(R.string.mandatory_fields);

        Screens.text(page, "Check Stock").performClick();
        Screens.idle(500);
        Screens.answer(false);
        View checkStock = Screens.dialog(phone.top(), USSDCommand.FRAGMENT_TAG);
        submit(checkStock);
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());
        checkStock.findViewById(R.id.b_cancel).performClick();
        phone.settle(500);

        View suspend = openCommand(page, "SD", "Suspend Number");
        Screens.type(suspend, R.id.ussd_pin_code, "1234");
        ShadowToast.reset();
        submit(suspend);
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());
        assertTrue(phone.dialled().isEmpty());
        assertEquals(0, Realm.getInstance(app, "ussd_history.realm").where(RealmUSSDTransaction.class).findAll().size());
    }

    @Test
    public void aNewerUssdVersionAskedForByTheServerReplacesTheCommandsWithAnUpdatePrompt() throws Exception {
        JsonObject config = Phone.server().store().config;
        JsonElement version = config.get("MINUSSDVERSION");
        config.addProperty("MINUSSDVERSION", 81);
        try {
            View page = openUssdTab();
            assertNotNull(page.findViewById(R.id.b_update_app));
            assertNull(Screens.text(page, "Check Stock"));
        } finally {
            config.add("MINUSSDVERSION", version);
        }
    }
}
