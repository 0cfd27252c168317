package com.zalnovia.mkios.screens.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile photo, picked in the gallery, scaled, uploaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class IconFragmentTest {

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePhotoOnTheServer() throws Exception {
        Phone phone = Phone.loggedIn("081333330001", "profile1").start();
        // a big picture in the phone's gallery
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        phone.click("user_profile_icon").click("Gallery").pick(picture).settle(2000);

        String url = PreferenceSettings.from(RuntimeEnvironment.getApplication()).getProfilePic();
        assertEquals(Phone.server().store().user("081333330001").image_file, url);
        assertTrue(url.startsWith(Phone.server().baseUrl() + "/uploads/"));
        byte[] uploaded = org.apache.commons.io.IOUtils.toByteArray(new java.net.URL(url).openStream());
        Bitmap shown = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertTrue(shown.getWidth() < 1000 && shown.getWidth() == shown.getHeight());
        assertTrue(Color.blue(shown.getPixel(10, 10)) > 250 && Color.red(shown.getPixel(10, 10)) < 5);
        assertEquals(View.GONE, phone.find("user_upload_icon_progress_layout").getVisibility());
    }
}
