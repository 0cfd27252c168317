package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.PhoneBook;
import com.zalnovia.mkios.domain.chat.ChatMessageType;
import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a contact of the phone book, found by the search over the contacts of the
 * main screen's Chat tab, the message sent as USSD and listed in the tab's chats.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aMessageToAContactIsDialledAsUssdKeptAndListedInTheChats() throws Exception {
        PhoneBook.install("Dedi Hartono", "081377700002", "Agus Salim", "081355500000");
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        Phone phone = Phone.loggedIn("081234567890", "agent123").start();
        assertTrue(phone.top() instanceof MainTabsActivity);
        phone.click("Chat").click("Contacts").type("et_search_contact", "dedi");
        assertEquals(1, ((RecyclerView) phone.find("rv_contacts")).getAdapter().getItemCount());
        phone.click("Dedi Hartono");
        assertTrue(phone.top() instanceof ChatActivity);
        phone.click("Yes"); // the USSD reader (accessibility service) is off: the app asks to turn it on
        assertTrue(phone.top() instanceof ChatActivity);

        phone.type("et_chat_message", "HI 5");
        phone.find("b_chat_send").performClick();
        Intent ussd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, ussd.getAction());
        assertEquals("tel:*603*081377700002*918191005%23", ussd.getData().toString());
        phone.settle(1000);
        assertEquals("", ((TextView) phone.find("et_chat_message")).getText().toString());
        assertEquals("HI 5", ((TextView) phone.find("tv_message")).getText().toString());

        Realm realm = Realm.getInstance(phone.top(), "chat.realm");
        RealmChat chat = realm.where(RealmChat.class).equalTo("userId", settings.getRsId()).findFirst();
        assertEquals("081377700002", chat.getContact().getPhone());
        assertEquals(ChatMessageType.TYPE_SEND, chat.getMessages().get(0).getType());
        realm.close();

        phone.back();
        assertTrue(phone.top() instanceof MainTabsActivity);
        phone.click("Messages");
        assertEquals("Dedi Hartono", ((TextView) phone.find("tv_user")).getText().toString());
        assertEquals("HI 5", ((TextView) phone.find("tv_message")).getText().toString());
    }
}
