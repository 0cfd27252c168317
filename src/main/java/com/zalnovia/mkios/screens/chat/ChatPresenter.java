/*
 * Drives a single chat screen. onInit opens the "chat.realm" database and looks up the chat for
 * the current user and the given id. The lifecycle methods then show its messages, keep them fresh
 * through a Realm change listener and take confirmation replies from EventBus. Sending stores the
 * text in the chat and hands a USSD intent to the view. The view calls onInit, then onStart and
 * onStop in pairs, then onDestroy, which closes the database that onInit opened.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.chat.ChatMessageType;
import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class ChatPresenter implements RealmChangeListener{
    /**
     * Request id put on the accessibility confirmation dialog; onEventMainThread reacts only to
     * replies carrying it.
     */
    private static final int REQ_ACCESSIBILITY_SERVICE_CONF = Sequence.get().nextInt();

	@NonNull
	private final Context mContext;
	@NonNull
	private final ChatView mChatView;
	/**
	 * Upper bound on message length in characters, read once from resources; sendMessage drops
	 * longer text.
	 */
	private int mMessageMaxLength;
	@Nullable
	private Realm mChatRealm;
	@Nullable
	private RealmChat mChat;

	public ChatPresenter(@NonNull Context context, @NonNull ChatView chatView) {
		mContext = context;
		mChatView = chatView;
		mMessageMaxLength = context.getResources().getInteger(R.integer.ussd_chat_message_max_length);
	}

	public void onInit(final long chatId) {
		mChatRealm = Realm.getInstance(mContext, "chat.realm");
		mChat = mChatRealm.where(RealmChat.class)
				.equalTo("userId", PreferenceSettings.from(mContext).getRsId())
				.equalTo("chatId", chatId)
				.findFirst();
		// When no chat matches the current user id and chatId, the screen closes and mChat stays
		// null, so later calls that need it do nothing.
		if (mChat == null) {
			mChatView.closeChatScreen();
		} else {
			String name = mChat.getContact().getName();
			String phone = mChat.getContact().getDisplayPhone();
			// Without a contact name the display phone becomes the title with no subtitle;
			// otherwise the name is the title and the phone the subtitle.
			if (TextUtils.isEmpty(name)) {
				mChatView.updateTitle(phone, null);
			} else {
				mChatView.updateTitle(name, phone);
			}
		}
	}

	public void onStart() {
		// Runs first, so a device below Ice Cream Sandwich closes the screen, and a disabled
		// accessibility service brings up the confirmation dialog.
		checkAccessibility();
		loadAndShowMessages();
		if (mChatRealm != null) {
			// Registered after the first load, so each later database change reloads the list
			// through onChange.
			mChatRealm.addChangeListener(this);
		}
		EventBus.getDefault().register(this);
	}

	public void onStop() {
		// Undoes both registrations from onStart, so no event or database change reaches the
		// presenter while it is stopped.
		EventBus.getDefault().unregister(this);
		if (mChatRealm != null) {
			mChatRealm.removeChangeListener(this);
		}
	}

	public void onDestroy() {
		if (mChatRealm != null) {
			mChatRealm.close();
			// With the field null, later calls to onStart and sendMessage skip all database work.
			mChatRealm = null;
		}
	}

	public void sendMessage(@NonNull String message) {
		// Drops text that is empty, only whitespace or longer than mMessageMaxLength, and drops
		// any send when the chat, the database or the contact phone is missing; nothing is stored
		// or sent in those cases.
		if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim()) || message.length() > mMessageMaxLength
				|| mChat == null || mChatRealm == null || TextUtils.isEmpty(mChat.getContact().getPhone())) {
			return;
		}
		ChatHelper.addMessageToChatSafe(mChatRealm, mChat, ChatMessageType.TYPE_SEND, message);
		// Keeps only digits, e.g. "+62 812-345" becomes "62812345", before
		// AppTools.correctMsisdPrefix adjusts it.
		String receiver = mChat.getContact().getPhone().replaceAll("[^\\d]", "");
		receiver = AppTools.correctMsisdPrefix(receiver);
		// Clears the input line once the message is stored.
		mChatView.updateMessageLine(null);
		mChatView.hideKeyboard();
		mChatView.openUssdScreen(USSDTools.getSendUssdChatMsgIntent(receiver, message));
	}

	@Override
	public void onChange() {
		loadAndShowMessages();
	}

	private void loadAndShowMessages() {
		if (mChat != null) {
			mChatView.showMessages(mChat.getMessages());
		}
	}

	private void checkAccessibility() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mChatView.closeChatScreen();
		} else if (!AppTools.isAccessibilityEnabled(mContext)) {
			mChatView.showConfDialog(mContext.getString(R.string.msg_conf_ussd_intercept, mContext.getString(R.string.app_name)), REQ_ACCESSIBILITY_SERVICE_CONF, null);
		}
	}

    /**
     * The EventBus method name makes it run on the main thread; confirming opens the accessibility
     * settings, and declining closes the chat screen.
     */
    public void onEventMainThread(OnConfirmEvent event) {
        if (event.getRequestId() == REQ_ACCESSIBILITY_SERVICE_CONF) {
            if (event.isHasConfirmed()) {
                mChatView.openAccessibilitySettings();
            } else {
                mChatView.closeChatScreen();
            }
        }
    }

	/**
	 * A long tap copies the message text and confirms with a short toast.
	 */
	public void onMessageLongTap(@NonNull RealmChatMessage msg) {
		mChatView.copyToClipboard(msg.getMessage());
		mChatView.showToast(mContext.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
	}
}
