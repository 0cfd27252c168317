package com.zalnovia.mkios.screens.share;

import android.content.Intent;
import android.widget.GridView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.screens.transfer.TransferActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite text shared from the profile's Share button, and a receipt's picture shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private Phone phone;

    @After
    public void leave() throws Exception {
        TransferActivityTest.leave(phone);
    }

    /** Taps the phone's one program that takes the share, and returns what the app sends it. */
    private Intent share(String program) throws Exception {
        GridView grid = (GridView) phone.top().findViewById(Phone.id("gv_share_app"));
        assertEquals(1, grid.getAdapter().getCount());
        phone.click(program);
        return phone.outside().get(phone.outside().size() - 1);
    }

    @Test
    public void theServersInviteTextGoesToThePickedProgram() throws Exception {
        phone = Phone.loggedIn("081234567890", "agent123").start().click("bonus_share_btn");
        assertTrue(phone.top() instanceof InviteActivity);
        Intent sent = share("Chat");
        assertEquals("org.example.chat.Share", sent.getComponent().getClassName());
        assertEquals("Invite your friends to mkios and get a bonus. Register with upline 081234567890 (Toko Maju Jaya).",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aReceiptIsSharedAsAPicture() throws Exception {
        phone = Phone.loggedIn("081322220005", "fav1").start().click("b_transfer");
        // beside the chat program, which takes text only, a photo album takes pictures
        Phone.program("Album", "org.example.album.Add", "image/jpeg");
        phone.type("et_number", "081322220003").type("et_amount", "500").click("b_ok").click("Yes");
        phone.click("b_share");
        assertTrue(phone.top() instanceof EDCShareActivity);
        File picture = EDCShareActivity.getShareFile(phone.top());
        assertTrue(picture.length() > 0);
        Intent sent = share("Album");
        assertEquals("org.example.album.Add", sent.getComponent().getClassName());
        assertEquals("image/jpeg", sent.getType());
        assertEquals(picture.getAbsolutePath(), ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
