package com.zalnovia.mkios.screens.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.chat.ChatMessageType;
import com.zalnovia.mkios.domain.chat.ChatStatus;
import com.zalnovia.mkios.domain.chat.MessageStatus;
import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.domain.chat.RealmChatUser;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chats kept in "chat.realm": lookup, creation, messages and removal, plus the date formats of the
 * chat lists.
 */
public class ChatHelper {
	/**
	 * Start of the day the process started, to tell today's messages from older ones. It is computed
	 * once, so after midnight it still points at the previous day.
	 */
	public static final long DAY_START_TIMESTAMP = getDayStart();

	/**
	 * These shared SimpleDateFormat instances hold state while formatting, so each must be used
	 * from one thread at a time.
	 */
	public static final DateFormat FORMAT_H_M = new SimpleDateFormat("HH:mm", Locale.getDefault());
	public static final DateFormat FORMAT_DD_MM_YYYY = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
	public static final DateFormat FORMAT_DD_MM_YYYY_HH_MM = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

	private static long getDayStart() {
		Calendar calendar = Calendar.getInstance();
		// Keeps today's date in the default time zone and zeroes the time. For example,
		// 14:30:05.123 becomes 00:00:00.000 of the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Appends a message to the chat and makes it the latest one, in its own transaction on the
	 * chat's realm; a failure is logged by RealmUtils and nothing is stored.
	 */
	public static void addMessageToChatSafe(@NonNull Realm chatRealm, @NonNull final RealmChat chat,
											@ChatMessageType final int type, @NonNull final String message) {
		RealmUtils.safeTransaction(chatRealm, new RealmUtils.TransactionListener() {
			@Override
			public void makeTransaction(Realm realm) {
				RealmChatMessage chatMessage = realm.createObject(RealmChatMessage.class);
				// Stamped with the device clock at store time; the chat screen compares this value
				// with DAY_START_TIMESTAMP.
				chatMessage.setTimestamp(System.currentTimeMillis());
				chatMessage.setMessage(message);
				chatMessage.setType(type);
				// Every new message starts with the UNKNOWN status.
				chatMessage.setStatus(MessageStatus.UNKNOWN);
				chat.getMessages().add(chatMessage);
				chat.setLatestMessage(chatMessage);
			}
		});
	}

	/**
	 * @return {@code true} if the chat was found and its status stored
	 */
	public static boolean changeChatStatus(@NonNull Context context, final long chatId, @ChatStatus final int status) {
		// The callback is an anonymous class, so the result comes out through this holder. It
		// stays false when no chat has the id.
		final AtomicBoolean result = new AtomicBoolean(false);
		RealmUtils.safeTransaction(context, "chat.realm", new RealmUtils.TransactionListener() {
			@Override
			public void makeTransaction(Realm realm) {
				RealmChat chat = getChatById(realm, chatId);
				if (chat != null) {
					chat.setChatStatus(status);
					result.set(true);
				}
			}
		});
		return result.get();
	}

	@Nullable
	public static RealmChat getChatById(@NonNull Realm realm, long chatId) {
		// Returns null when no chat has this id.
		return realm.where(RealmChat.class).equalTo("chatId", chatId).findFirst();
	}

	/**
	 * Finds the user's chat with this phone, or creates it with a new non-zero id. Must run inside a
	 * transaction of the realm. A chat marked as removed is brought back.
	 */
	@NonNull
	public static RealmChat getOrCreateChat(@NonNull Realm realm, @NonNull String userId, @NonNull String phone,
											@NonNull ContactInfo contactInfo) {
		long maxId = 0;
		// One pass both looks for the chat and tracks the highest id. A new chat gets maxId + 1,
		// so ids 1, 2 and 5 give 6, and an empty realm gives 1.
		for (RealmChat chat : realm.where(RealmChat.class).findAll()) {
			if (userId.equals(chat.getUserId()) && chat.getContact() != null && phone.equals(chat.getContact().getPhone())) {
				// A found chat takes the contact's current display name and goes back to DEFAULT,
				// which undoes MARK_AS_REMOVED.
				chat.getContact().setName(contactInfo.getDisplayName());
				chat.setChatStatus(ChatStatus.DEFAULT);
				return chat;
			}
			maxId = Math.max(maxId, chat.getChatId());
		}
		RealmChatUser contact = realm.createObject(RealmChatUser.class);
		contact.setPhone(phone);
		// Chats are matched on phone; displayPhone keeps the contact's own form of the number.
		contact.setDisplayPhone(contactInfo.getPhone());
		contact.setName(contactInfo.getDisplayName());
		contact.setContactRefId(contactInfo.getContactId());

		RealmChat chat = realm.createObject(RealmChat.class);
		chat.setChatId(maxId + 1);
		chat.setUserId(userId);
		chat.setContact(contact);
		chat.setChatStatus(ChatStatus.DEFAULT);
		return chat;
	}

	/**
	 * Deletes the chats marked as removed (of every user) from "chat.realm".
	 */
	public static void removeMarkedChats(@NonNull Context context) {
		RealmUtils.safeTransaction(context, "chat.realm", new RealmUtils.TransactionListener() {
			@Override
			public void makeTransaction(Realm realm) {
				// Only the RealmChat objects are deleted by this call.
				realm.where(RealmChat.class).equalTo("chatStatus", ChatStatus.MARK_AS_REMOVED).findAll().clear();
			}
		});
	}
}
