/*
 * Operations the chat list presenter calls on its screen: list display, navigation and menus, plus
 * the confirmation and snackbar calls from IConfirmView and ISnackBarView.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.chat.ChatInfo;
import com.zalnovia.mkios.domain.chat.RealmChatUser;
import com.zalnovia.mkios.tools.view.IConfirmView;
import com.zalnovia.mkios.tools.view.ISnackBarView;

import java.util.List;

public interface ChatsView extends IConfirmView, ISnackBarView {
	void showChats(@NonNull List<ChatInfo> chats);

	void showEmptyMessage(boolean show);

	void openChatScreen(@NonNull Intent chatIntent);

	/**
	 * The items appear as a menu, and the chosen index goes back to the presenter.
	 */
	void showChatSelection(@NonNull ChatInfo chatInfo, @NonNull List<CharSequence> items);

	void showChatInfo(@NonNull RealmChatUser userInfo);
}
