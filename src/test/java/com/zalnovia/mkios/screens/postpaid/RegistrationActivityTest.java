package com.zalnovia.mkios.screens.postpaid;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.Screens;
import com.zalnovia.mkios.dialogs.LoadingDialog;
import com.zalnovia.mkios.screens.profile.TelkomselPhone;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Telkomsel SIM registered for a customer from the Postpaid tab, with the ID card's text
 * read by Tesseract into the form, the card's photo uploaded and the form sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TelkomselPhone.class)
public class RegistrationActivityTest {

    /** An ID card (KTP) as the camera sees it: labels on the left, the values in one column. */
    private static final String[][] CARD = {
            {"NIK", "3171081708850003"},
            {"NAMA", "BUDI SANTOSO"},
            {"TEMPAT/TGL LAHIR", "JAKARTA, 17-08-1985"},
            {"JENIS KELAMIN", "LAKI-LAKI"},
            {"ALAMAT", "JL MERDEKA 10"},
            {"RT/RW", "001/002"},
            {"KEL/DESA", "GAMBIR"},
            {"KECAMATAN", "GAMBIR"},
            {"AGAMA", "ISLAM"},
            {"STATUS PERKAWINAN", "KAWIN"},
    };

    private Phone phone;

    @After
    public void leave() throws Exception {
        Screens.close(phone);
    }

    @Test
    public void aPrepaidSimIsRegisteredFromTheCardsRecognisedText() throws Exception {
        int before = Phone.server().store().registrations.size();
        registration("081317170001", "simreg1", "prepaid_reg_btn", card(CARD));
        assertEquals("Prepaid Registration", String.valueOf(phone.top().getTitle()));
        assertEquals("3171081708850003", text("et_reg_id_number"));
        assertEquals("BUDI SANTOSO", text("et_reg_name"));
        assertEquals("JAKARTA", text("et_reg_birth_place"));
        assertEquals("17-08-1985", text("tv_reg_birth_date"));
        assertEquals("Male", ((Spinner) phone.find("sp_reg_gender")).getSelectedItem());
        assertEquals("Islam", ((Spinner) phone.find("sp_reg_religion")).getSelectedItem());

        phone.click("tv_reg_city").click("Jakarta Selatan").type("et_reg_postcode", "10110").click("b_submit");

        Store store = Phone.server().store();
        assertEquals(before + 1, store.registrations.size());
        JsonObject sent = store.registrations.get(before);
        assertEquals("PrepaidReg", sent.get("kind").getAsString());
        assertEquals("081317170001", sent.get("username").getAsString());
        assertEquals("3171081708850003", sent.get("id_no").getAsString());
        assertEquals("BUDI SANTOSO", sent.get("name").getAsString());
        assertEquals("Jakarta Selatan", sent.get("city").getAsString());
        assertEquals("Islam", sent.get("religion").getAsString());
        assertTrue(sent.get("address").getAsString().startsWith("JL MERDEKA 10"));
        assertEquals("PrepaidReg:used", upload(store, sent.get("upload_id").getAsLong()).picuse);
        assertEquals("Prepaid registration of BUDI SANTOSO (3171081708850003) has been received", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.top() instanceof RegistrationActivity);
    }

    @Test
    public void aPostpaidSimIsRegisteredWithItsBillingAndDeliveryData() throws Exception {
        int before = Phone.server().store().registrations.size();
        String[][] card = CARD.clone();
        card[0] = new String[]{"NIK", "3273015505900002"};
        card[1] = new String[]{"NAMA", "SITI RAHAYU"};
        card[3] = new String[]{"JENIS KELAMIN", "PEREMPUAN"};
        registration("081317170002", "simreg2", "postpaid_reg_btn", card(card));
        assertEquals("Postpaid Registration", String.valueOf(phone.top().getTitle()));
        assertEquals("Female", ((Spinner) phone.find("sp_reg_gender")).getSelectedItem());

        phone.click("tv_reg_id_valid_until");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 31);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        phone.settle(500);
        // the province, then the city that its list offers
        phone.click("tv_reg_province").click("DKI Jakarta").click("Jakarta Selatan");
        phone.type("et_reg_mother_maiden_name", "AMINAH").type("et_reg_other_phone", "081299990001")
                .type("et_reg_email", "siti@mail.example").type("et_reg_delivery_address", "Jl Sudirman 5, Jakarta")
                .click("postpaid_billing_letter").click("b_submit");

        JsonObject sent = Phone.server().store().registrations.get(before);
        assertEquals("PostpaidReg", sent.get("kind").getAsString());
        assertEquals("3273015505900002", sent.get("id_no").getAsString());
        assertEquals("SITI RAHAYU", sent.get("name").getAsString());
        assertEquals("31-01-2030", sent.get("id_valid_until").getAsString());
        assertEquals("DKI Jakarta", sent.get("province").getAsString());
        assertEquals("Jakarta Selatan", sent.get("city").getAsString());
        assertEquals("Indonesia", sent.get("country").getAsString());
        assertEquals("letter", sent.get("billing_statement").getAsString());
        assertEquals("siti@mail.example", sent.get("email_address").getAsString());
        assertEquals("Postpaid registration of SITI RAHAYU (3273015505900002) has been received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableCardIsReportedAndTheEmptyFormIsNotSent() throws Exception {
        int before = Phone.server().store().registrations.size();
        registration("081317170001", "simreg1", "prepaid_reg_btn", card(new String[0][]));

        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("Could not recognize the card", String.valueOf(shadowOf(message).getMessage()));
        message.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        phone.settle(300);
        assertEquals("", text("et_reg_name"));

        phone.click("b_submit");
        assertEquals("Please fill in all mandatory fields", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof RegistrationActivity);
        assertEquals(before, Phone.server().store().registrations.size());
    }

    /**
     * Logs in, opens the Postpaid tab and its registration button, gives the card's picture from
     * the gallery, lets the app fetch its recognition data, and waits until recognition ends.
     */
    private void registration(String login, String password, String button, File picture) throws Exception {
        phone = Phone.loggedIn(login, password).start().click("Postpaid").click(button);
        assertTrue(phone.top() instanceof RegistrationActivity);
        // the chooser that the card's photo frame opens: "Gallery", and the gallery hands back the picture
        phone.click("Gallery").pick(picture);
        // "Card recognition needs to download language data. Download now?"
        phone.click("Yes");
        CardRecognitionManager manager = ((com.zalnovia.mkios.MkiosApplication) phone.top().getApplication()).getCardRecognitionManager();
        // the loader shows from the data's download until the recognition has ended
        for (int i = 0; i < 120 && (manager.isRecognition() || ((FragmentActivity) phone.top()).getSupportFragmentManager()
                .findFragmentByTag(LoadingDialog.class.getName()) != null); i++) {
            phone.settle(500);
        }
        phone.settle(1000);
    }

    /** A picture of the card's lines, black on white, as a PNG file. */
    private File card(String[][] lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1000, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setTypeface(Typeface.MONOSPACE);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i][0], 30, 60 + i * 56, paint);
            canvas.drawText(lines[i][1], 420, 60 + i * 56, paint);
        }
        File file = File.createTempFile("ktp", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private String text(String id) {
        return String.valueOf(((TextView) phone.find(id)).getText());
    }

    private static Store.Upload upload(Store store, long id) {
        for (Store.Upload u : store.uploads) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }
}
