/*
 * Shows a list of ChatInfo rows in a RecyclerView in reverse of the list's order and passes taps
 * and long taps to a ChooseListener. Each bound row stores its position as a view tag, which the
 * click handlers turn back into the chat.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.chat.ChatInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.VH> implements View.OnClickListener, View.OnLongClickListener {
	@NonNull
	private Context mContext;
	@NonNull
	private ChooseListener mListener;
	@NonNull
	private List<ChatInfo> mChats = new ArrayList<>();

	public ChatsAdapter(@NonNull Context context, @NonNull ChooseListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws every row.
	 */
	public void updateChats(@NonNull List<ChatInfo> chats) {
		mChats = chats;
		notifyDataSetChanged();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_chat_message_latest, parent, false));
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		ChatInfo chat = getChat(position);
		if (chat != null) {
			holder.mUser.setText(chat.getUserTitle());
			holder.mMessage.setText(chat.getLatestMessage());
			// Messages at or after ChatHelper.DAY_START_TIMESTAMP show hours and minutes; older
			// ones show a full date.
			DateFormat format = chat.getMessageTimestamp() >= ChatHelper.DAY_START_TIMESTAMP ? ChatHelper.FORMAT_H_M : ChatHelper.FORMAT_DD_MM_YYYY;
			holder.mTimestamp.setText(format.format(new Date(chat.getMessageTimestamp())));
			// The tag carries the adapter position, so the one listener shared by all rows can
			// find which chat was tapped.
			holder.mRoot.setTag(position);
			holder.mRoot.setOnClickListener(this);
			holder.mRoot.setOnLongClickListener(this);
		}
	}

	@Override
	public int getItemCount() {
		return mChats.size();
	}

	@Nullable
	private ChatInfo getChat(int position) {
		// Counts from the end: with 3 chats, position 0 reads index 2 and position 2 reads index
		// 0. A position out of range gives null.
		return position >= 0 && mChats.size() > position ? mChats.get(mChats.size() - position - 1) : null;
	}

	@Override
	public void onClick(View v) {
		ChatInfo chat = getChat((Integer)v.getTag());
		if (chat != null) {
			mListener.onSelected(chat);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		ChatInfo chat = getChat((Integer)v.getTag());
		if (chat != null) {
			mListener.onLongTap(chat);
			// Returning true marks the long tap as handled; false is returned when the tag no
			// longer points to a chat.
			return true;
		}
		return false;
	}

	public interface ChooseListener {
		void onSelected(@NonNull ChatInfo chat);
		void onLongTap(@NonNull ChatInfo chat);
	}

	public static class VH extends RecyclerView.ViewHolder {
		private View mRoot;
		private TextView mUser;
		private TextView mMessage;
		private TextView mTimestamp;

		public VH(View itemView) {
			super(itemView);

			mRoot = itemView.findViewById(R.id.root);
			mUser = (TextView)itemView.findViewById(R.id.tv_user);
			mMessage = (TextView)itemView.findViewById(R.id.tv_message);
			mTimestamp = (TextView)itemView.findViewById(R.id.tv_timestamp);
		}
	}
}
