package com.zalnovia.mkios.screens.chat;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.chat.ChatMessageType;
import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.AppTools;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One chat: its messages as bubbles and a line to send a new one as USSD. ChatPresenter does the
 * work; it lives from onCreate to onDestroy.
 */
public class ChatActivity extends GeneralActivity implements ChatView, View.OnClickListener {
	private static final String LOG_TAG = ChatActivity.class.getName();
	private static final String ARG_CHAT_ID = "ARG_CHAT_ID";

	@NonNull
	public static Intent makeIntent(@NonNull Context context, long chatId) {
		return new Intent(context, ChatActivity.class).putExtra(ARG_CHAT_ID, chatId);
	}

	private ChatPresenter mPresenter;
	private MessagesAdapter mAdapter;
	private RecyclerView mMessages;
	private EditText mMessageLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_chat);

		mMessageLine = (EditText) findViewById(R.id.et_chat_message);
		// Caps the line at the ussd_chat_message_max_length resource. The filter also cuts text
		// set through updateMessageLine.
		mMessageLine.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(getResources().getInteger(R.integer.ussd_chat_message_max_length))});
		findViewById(R.id.b_chat_send).setOnClickListener(this);

		// The presenter is built before the adapter, which needs it for long taps.
		mPresenter = new ChatPresenter(this, this);
		mAdapter = new MessagesAdapter(mPresenter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Stacking from the end keeps a short list at the bottom, next to the input line.
		layoutManager.setStackFromEnd(true);
		mMessages = (RecyclerView) findViewById(R.id.rv_chat_messages);
		mMessages.setLayoutManager(layoutManager);
		mMessages.setAdapter(mAdapter);

		// A missing id arrives as 0. getOrCreateChat hands out ids from 1 up, so none of its chats
		// has id 0.
		mPresenter.onInit(getIntent().getLongExtra(ARG_CHAT_ID, 0));
	}

	@Override
	public void onStart() {
		super.onStart();
		mPresenter.onStart();
	}

	@Override
	public void onStop() {
		mPresenter.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closes the presenter's realm; the shown messages are not valid after this.
		mPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The text goes to the presenter as typed, even when it is empty.
		mPresenter.sendMessage(mMessageLine.getText().toString());
	}

	@Override
	public void closeChatScreen() {
		finish();
	}

	@Override
	public void updateTitle(@NonNull String title, @Nullable String subtitle) {
		// Without an action bar only the title is shown, and the subtitle is dropped.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setSubtitle(subtitle);
		} else {
			setTitle(title);
		}
	}

	@Override
	public void updateMessageLine(@Nullable String message) {
		mMessageLine.setText(message);
	}

	@Override
	public void openUssdScreen(@NonNull Intent ussdIntent) {
		// A missing dialer or a denied call permission is only logged, and the chat screen stays
		// open.
		try {
			startActivity(ussdIntent);
		} catch (ActivityNotFoundException | SecurityException e) {
			Log.e(LOG_TAG, "Could not dial the chat USSD request", e);
		}
	}

	@Override
	public void showMessages(@NonNull List<RealmChatMessage> messages) {
		mAdapter.updateMessages(messages);
		// Jumps to the newest message. This is skipped on an empty list, where size - 1 would be
		// -1.
		if (!messages.isEmpty()) {
			mMessages.scrollToPosition(messages.size() - 1);
		}
	}

	@Override
	public void openAccessibilitySettings() {
		startActivity(AppTools.makeAccessibilitySettingsIntent());
	}

	@Override
	public void hideKeyboard() {
		AppTools.hideKeyboard(this);
	}

	@Override
	public void copyToClipboard(@NonNull CharSequence text) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
	}

	@Override
	public void showConfDialog(@NonNull String message, int callbackValue, @Nullable Bundle args) {
		ConfirmationDialog.showSingle(getSupportFragmentManager(), message, callbackValue, args);
	}

	@Override
	public void showToast(@NonNull CharSequence message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	/**
	 * Messages oldest first: sent ones on the right, the others on the left. A long tap hands the
	 * message to the presenter.
	 */
	private static class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.VH> {
		@NonNull
		private final ChatPresenter mPresenter;
		@NonNull
		private List<RealmChatMessage> mMessages = Collections.emptyList();

		MessagesAdapter(@NonNull ChatPresenter presenter) {
			mPresenter = presenter;
		}

		void updateMessages(@NonNull List<RealmChatMessage> messages) {
			// Keeps the list by reference and redraws all rows on every update.
			mMessages = messages;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			// View type 1 is a sent message and 0 is every other type; onCreateViewHolder picks
			// the layout by it.
			return mMessages.get(position).getType() == ChatMessageType.TYPE_SEND ? 1 : 0;
		}

		@Override
		public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VH(LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ?
					R.layout.item_chat_message_send : R.layout.item_chat_message_receive, parent, false));
		}

		@Override
		public void onBindViewHolder(VH holder, int position) {
			final RealmChatMessage message = mMessages.get(position);
			long timestamp = message.getTimestamp();
			holder.mMessage.setText(message.getMessage());
			// Messages from DAY_START_TIMESTAMP on show only the time, such as 10:15. Older ones
			// show date and time in the dd.MM.yyyy HH:mm form.
			holder.mTimestamp.setText((timestamp >= ChatHelper.DAY_START_TIMESTAMP ? ChatHelper.FORMAT_H_M :
					ChatHelper.FORMAT_DD_MM_YYYY_HH_MM).format(new Date(timestamp)));
			// The listener is set again on every bind, so a recycled view reports the message now
			// bound to it.
			holder.itemView.setOnLongClickListener(v -> {
				mPresenter.onMessageLongTap(message);
				// Returning true consumes the long tap.
				return true;
			});
		}

		@Override
		public int getItemCount() {
			return mMessages.size();
		}

		static class VH extends RecyclerView.ViewHolder {
			private final TextView mMessage;
			private final TextView mTimestamp;

			VH(View itemView) {
				super(itemView);
				mMessage = (TextView) itemView.findViewById(R.id.tv_message);
				mTimestamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
			}
		}
	}
}
