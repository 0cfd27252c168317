/*
 * Hosts the chat list. It builds a ChatsPresenter and a ChatsAdapter on attach, wires the adapter
 * into a RecyclerView, and forwards lifecycle calls and row taps to the presenter. The presenter
 * calls back through ChatsView to fill the list and toggle the empty-state text. It also uses
 * ChatsView to open a chat and to show the long-tap menu, the contact dialog, confirmations and
 * snackbars. The presenter opens its Realm when it is built at attach and closes it in onDetach;
 * onInit runs in onActivityCreated and onStart/onStop run while the fragment is visible.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.chat.ChatInfo;
import com.zalnovia.mkios.domain.chat.RealmChatUser;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.decorator.SimpleDividerItemDecoration;

import java.util.List;

public class ChatsFragment extends GeneralFragment implements ChatsView, ChatsAdapter.ChooseListener {
	@NonNull
	private ChatsPresenter mPresenter;
	@NonNull
	private ChatsAdapter mAdapter;
	@Nullable
	private View mEmptyMessage;
    private View mRoot;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both are built before any view exists; building the presenter also opens its database.
		mPresenter = new ChatsPresenter(context, this);
		mAdapter = new ChatsAdapter(context, this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getContext()).inflate(R.layout.fmt_chats, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Anchor view that showSnackBar attaches its snackbars to.
        mRoot = view.findViewById(R.id.chats_root);
		mEmptyMessage = view.findViewById(R.id.tv_chats_empty);
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv_chats);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDrawable(R.drawable.friends_divider)));
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the activity exists, so the presenter can call ChatHelper.removeMarkedChats
		// before the first listing.
		mPresenter.onInit();
	}

	@Override
	public void onStart() {
		super.onStart();
		mPresenter.onStart();
	}

	@Override
	public void onStop() {
		// The presenter stops listening before the fragment's own stop runs.
		mPresenter.onStop();
		super.onStop();
	}

	@Override
	public void onDetach() {
		// Closes the presenter's Realm, pairing with its creation in onAttach.
		mPresenter.onDestroy();
		super.onDetach();
	}

	@Override
	public void showChats(@NonNull List<ChatInfo> chats) {
		mAdapter.updateChats(chats);
	}

	@Override
	public void showEmptyMessage(boolean show) {
		// Null until onViewCreated has run.
		if (mEmptyMessage != null) {
			mEmptyMessage.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void openChatScreen(@NonNull Intent chatIntent) {
		if (getActivity() != null) {
			getActivity().startActivity(chatIntent);
		}
	}

	@Override
	public void showChatSelection(@NonNull final ChatInfo chat, @NonNull List<CharSequence> items) {
		// The dialog reports the tapped item's index; the presenter treats 0 as contact info and 1
		// as removal.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mPresenter.onChatMenuSelected(which, chat);
			}
		};
		new AlertDialog.Builder(getActivity())
				.setItems(items.toArray(new CharSequence[items.size()]), listener)
				.create()
				.show();
	}

	@Override
	public void showChatInfo(@NonNull RealmChatUser userInfo) {
		new com.zalnovia.mkios.dialogs.AlertDialog.Builder()
				.setTitle(userInfo.getName())
				.setMessage(userInfo.getDisplayPhone())
				.createAndShow(getActivity().getSupportFragmentManager());
	}

	@Override
	public void onSelected(@NonNull ChatInfo chat) {
		mPresenter.onChatSelected(chat);
	}

	@Override
	public void onLongTap(@NonNull ChatInfo chat) {
		mPresenter.onChatLongTap(chat);
	}

    @Override
    public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {
        ConfirmationDialog.showSingle(getActivity().getSupportFragmentManager(), message, reqId, data);
    }

    @Override
    public void showSnackBar(@NonNull CharSequence message, int duration, @Nullable final Integer actionId, @Nullable CharSequence actionTitle, @Nullable final Bundle data) {
        Snackbar snackbar = Snackbar.make(mRoot, message, duration);
        // The undo action appears only when id, title and data are all given; the error snackbar
        // passes nulls and gets no action.
        if (actionId != null && actionTitle != null && data != null) {
            snackbar.setAction(actionTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the id and bundle back so the presenter can restore the removed chat.
                    mPresenter.undoSnackBar(actionId, data);
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
        }
        snackbar.show();
    }
}
