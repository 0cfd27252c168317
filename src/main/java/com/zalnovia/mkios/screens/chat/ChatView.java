/*
 * Operations the chat presenter calls on its screen, including confirmation dialogs and toasts
 * from IConfirmView and IToastView.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.tools.view.IConfirmView;
import com.zalnovia.mkios.tools.view.IToastView;

import java.util.List;

public interface ChatView extends IConfirmView, IToastView {
	void closeChatScreen();

	/**
	 * The subtitle is null when the contact has no name and its phone is shown as the title.
	 */
	void updateTitle(@NonNull String title, @Nullable String subtitle);

	void updateMessageLine(@Nullable String message);

	void openUssdScreen(@NonNull Intent ussdIntent);

	void showMessages(@NonNull List<RealmChatMessage> messages);

	void openAccessibilitySettings();

	void hideKeyboard();

	void copyToClipboard(@NonNull CharSequence text);
}
