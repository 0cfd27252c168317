/*
 * Supplies the chat list. It queries "chat.realm" for the current user's chats with chatStatus 0,
 * turns them into sorted ChatInfo rows and pushes them to the view on start and on every database
 * change. A long tap offers a menu: item 0 shows the contact, and item 1 asks for confirmation.
 * Once confirmed through an OnConfirmEvent, the chat is marked removed and an undo snackbar offers
 * to reset its status. The Realm opened in the constructor is closed by onDestroy, so onStart and
 * onStop must fall between the two.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.chat.ChatInfo;
import com.zalnovia.mkios.domain.chat.ChatStatus;
import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChatsPresenter implements RealmChangeListener {
	private static final String ARG_CHAT = "ARG_CHAT";
    private static final String ARG_CHAT_ID = "ARG_CHAT_ID";

    /**
     * Ids matched against the confirmation reply and the snackbar action, so this presenter's
     * requests are told apart from others.
     */
    private static final int REQ_REMOVE_CHAT = Sequence.get().nextInt();
    private static final int REQ_UNDO_REMOVE = Sequence.get().nextInt();

    private static final int SNACK_BAR_DURATION = 4000;

    @NonNull
	private Context mContext;
	@NonNull
	private ChatsView mView;
	@NonNull
	private Realm mRealm;

	public ChatsPresenter(@NonNull Context context, @NonNull ChatsView view) {
		mContext = context;
		mView = view;
		mRealm = Realm.getInstance(mContext, "chat.realm");
	}

	public void onInit() {
		// Calls ChatHelper.removeMarkedChats with the context once, before the first listing.
		ChatHelper.removeMarkedChats(mContext);
	}

	public void onStart() {
		// Fills the view at once; the change listener registered next covers later changes.
		onChange();
		mRealm.addChangeListener(this);
		EventBus.getDefault().register(this);
	}

	public void onStop() {
		EventBus.getDefault().unregister(this);
		mRealm.removeChangeListener(this);
	}

	public void onDestroy() {
		mRealm.close();
	}

	@Override
	public void onChange() {
		// Lists only rows for the user id from PreferenceSettings whose chatStatus equals 0.
		RealmResults<RealmChat> realmChats = mRealm.where(RealmChat.class)
				.equalTo("userId", PreferenceSettings.from(mContext).getRsId())
				.equalTo("chatStatus", 0)
				.findAll();
		List<ChatInfo> chats = new ArrayList<>(realmChats.size());
		for (RealmChat chat : realmChats) {
			ChatInfo chatInfo = convertToChatInfo(chat);
			if (chatInfo != null) {
				chats.add(chatInfo);
			}
		}
		// Sorted with ChatInfo.ChatComparator; the adapter then shows the result in reverse.
		Collections.sort(chats, new ChatInfo.ChatComparator());
		// The empty flag is also set when rows exist but convertToChatInfo dropped all of them.
		mView.showEmptyMessage(chats.isEmpty());
		mView.showChats(chats);
	}

	@Nullable
	private ChatInfo convertToChatInfo(RealmChat chat) {
		ChatInfo chatInfo = null;
		// A chat with no contact, no latest message or a latest timestamp of 0 gives null and is
		// left out of the list.
		if (chat.getContact() != null && chat.getLatestMessage() != null && chat.getLatestMessage().getTimestamp() != 0) {
			chatInfo = new ChatInfo();
			chatInfo.setChatId(chat.getChatId());
			if (TextUtils.isEmpty(chat.getContact().getName())) {
				chatInfo.setUserTitle(chat.getContact().getDisplayPhone());
			} else {
				chatInfo.setUserTitle(chat.getContact().getName());
			}
			chatInfo.setLatestMessage(chat.getLatestMessage().getMessage());
			chatInfo.setMessageTimestamp(chat.getLatestMessage().getTimestamp());
		}
		return chatInfo;
	}

	public void onChatSelected(@NonNull ChatInfo chat) {
		mView.openChatScreen(ChatActivity.makeIntent(mContext, chat.getChatId()));
	}

	public void onChatLongTap(@NonNull ChatInfo chat) {
		CharSequence[] menuItems = mContext.getResources().getTextArray(R.array.chat_menu);
		mView.showChatSelection(chat, Arrays.asList(menuItems));
	}

	public void onChatMenuSelected(int position, @NonNull ChatInfo chat) {
		if (position == 0) {
			// A separate Realm instance, closed in finally; showChatInfo reads the contact's name
			// and phone during the call, before the close.
			Realm realm = Realm.getInstance(mContext, "chat.realm");
			try {
				RealmChat realmChat = ChatHelper.getChatById(realm, chat.getChatId());
				if (realmChat != null) {
					mView.showChatInfo(realmChat.getContact());
				}
			} finally {
				realm.close();
			}
		} else if (position == 1) {
            Bundle args = new Bundle();
            // The ChatInfo goes in the bundle as Serializable, so the confirmation reply carries
            // it back to onEvent.
            args.putSerializable(ARG_CHAT, chat);
            mView.showConfDialog(mContext.getString(R.string.msg_conf_remove_chat), REQ_REMOVE_CHAT, args);
		}
	}

    public void onEvent(@NonNull OnConfirmEvent event) {
        // Acts only on a confirmed reply to the removal request that still carries its bundle.
        if (event.getRequestId() == REQ_REMOVE_CHAT && event.getData() != null && event.isHasConfirmed()) {
            ChatInfo chatInfo = (ChatInfo)event.getData().getSerializable(ARG_CHAT);
            if (chatInfo != null) {
                boolean changeStatusSuccess = ChatHelper.changeChatStatus(mContext, chatInfo.getChatId(), ChatStatus.MARK_AS_REMOVED);
                if (changeStatusSuccess) {
                    Bundle data = new Bundle();
                    data.putLong(ARG_CHAT_ID, chatInfo.getChatId());
                    // The undo snackbar carries only the chat id under ARG_CHAT_ID, which
                    // undoSnackBar reads.
                    mView.showSnackBar(mContext.getString(R.string.msg_chat_removed), SNACK_BAR_DURATION, REQ_UNDO_REMOVE, mContext.getString(R.string.undo), data);
                } else {
                    mView.showSnackBar(mContext.getString(R.string.msg_error_chat_remove), SNACK_BAR_DURATION, null, null, null);
                }
            }
        }
    }

    public void undoSnackBar(int requestId, @NonNull Bundle data) {
        // Sets the chat's status back to ChatStatus.DEFAULT when the action and bundle match the
        // undo request.
        if (requestId == REQ_UNDO_REMOVE && data.containsKey(ARG_CHAT_ID)) {
            ChatHelper.changeChatStatus(mContext, data.getLong(ARG_CHAT_ID), ChatStatus.DEFAULT);
        }
    }
}
