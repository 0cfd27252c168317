package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
 * J31: chatting with a contact of the phone book, the message sent as USSD. Nothing in the app
 * opens the chats and contacts lists (their tab host, TabIndex's messages/contacts, is missing),
 * so the test puts them on the logged-in main screen itself, where that host would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aMessageToAContactIsDialledAsUssdKeptAndListedInTheChats() throws Exception {
        PhoneBook.install("Dedi Hartono", "081377700002", "Agus Salim", "081355500000");
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        Phone phone = Phone.loggedIn("081234567890", "agent123").start();
        assertTrue(phone.top() instanceof MainTabsActivity);
        FragmentActivity main = (FragmentActivity) phone.top();

        show(phone, main, new ContactsFragment());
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

        Realm realm = Realm.getInstance(main, "chat.realm");
        RealmChat chat = realm.where(RealmChat.class).equalTo("userId", settings.getRsId()).findFirst();
        assertEquals("081377700002", chat.getContact().getPhone());
        assertEquals(ChatMessageType.TYPE_SEND, chat.getMessages().get(0).getType());
        realm.close();

        phone.back();
        assertTrue(phone.top() instanceof MainTabsActivity);
        show(phone, main, new ChatsFragment());
        assertEquals("Dedi Hartono", ((TextView) phone.find("tv_user")).getText().toString());
        assertEquals("HI 5", ((TextView) phone.find("tv_message")).getText().toString());
    }

    private static void show(Phone phone, FragmentActivity activity, Fragment list) throws Exception {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commit();
        phone.settle(2000);
    }
}
