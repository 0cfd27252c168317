/*
 * Shows log transactions in a RecyclerView as chat-style rows: requests use the send layout and
 * everything else uses the receive layout. An optional clear-all row, counted by getFooterCount,
 * occupies adapter position 0, so every transaction index is the adapter position minus that
 * count. Replacing the list or toggling the button calls notifyDataSetChanged, which rebinds the
 * whole list. Taps on the clear-all row go to the LogClearAllListener, if one is set.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.jabber.LogTransactionType;
import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.screens.chat.ChatHelper;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes belong to the adapter and are separate from
     * LogTransactionType.TYPE_REQUEST, which getItemViewType maps onto them.
     */
    private static final int TYPE_REQUEST = 0;
    private static final int TYPE_RESPONSE = 1;
    private static final int TYPE_CLEAR_ALL = 2;

    private boolean mShowClearAllButton;

    @NonNull
    private List<RealmLogTransaction> mTransactions = Collections.emptyList();
    @NonNull
    private Context mContext;
    @Nullable
    private LogClearAllListener mLogClearAllListener;

    public LogAdapter(@NonNull Context context) {
        mContext = context;
    }

    public void updateTransactions(@NonNull List<RealmLogTransaction> transactions) {
        // The list is kept by reference; later changes to it appear only after another notify
        // call.
        mTransactions = transactions;
        notifyDataSetChanged();
    }

    public void showClearAllButton(boolean showClearAllButton) {
        mShowClearAllButton = showClearAllButton;
        notifyDataSetChanged();
    }

    public void setLogClearAllListener(@Nullable LogClearAllListener logClearAllListener) {
        mLogClearAllListener = logClearAllListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any type other than response or clear-all, including TYPE_REQUEST, gets the send layout.
        if (viewType == TYPE_RESPONSE) {
            result = new ItemVH(inflater.inflate(R.layout.item_chat_message_receive, parent, false));
        } else if (viewType == TYPE_CLEAR_ALL) {
            result = new ClearAllVH(inflater.inflate(R.layout.item_chat_message_clear_all, parent, false));
        } else {
            result = new ItemVH(inflater.inflate(R.layout.item_chat_message_send, parent, false));
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVH) {
            onBindItem((ItemVH) holder, position);
        } else if (holder instanceof ClearAllVH) {
            onBindClearAll((ClearAllVH) holder);
        }
    }

    private void onBindItem(@NonNull ItemVH holder, int position) {
        // With the button shown, position 1 maps to transaction 0; without it, position 1 maps to
        // transaction 1. An out-of-range index gives null and leaves the holder's previous text.
        RealmLogTransaction transaction = getTransaction(position - getFooterCount());
        if (transaction != null) {
            // Timestamps at or after ChatHelper.DAY_START_TIMESTAMP use FORMAT_H_M and older ones
            // use FORMAT_DD_MM_YYYY_HH_MM; the value goes to Date as milliseconds since the epoch.
            String timestamp = (transaction.getTimestamp() >= ChatHelper.DAY_START_TIMESTAMP ? ChatHelper.FORMAT_H_M : ChatHelper.FORMAT_DD_MM_YYYY_HH_MM).format(new Date(transaction.getTimestamp()));
            holder.mTimestamp.setText(timestamp);
            holder.mMessage.setText(transaction.getContent());
        }
    }

    private void onBindClearAll(@NonNull ClearAllVH holder) {
        // The listener field is read at click time, so a later setLogClearAllListener call also
        // applies to rows that are already bound.
        holder.mClearAll.setOnClickListener(v -> {
            if (mLogClearAllListener != null) {
                mLogClearAllListener.onClearAllClicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTransactions.size() + getFooterCount();
    }

    private int getFooterCount() {
        return mShowClearAllButton ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 becomes the clear-all row only while the button is shown.
        if (getFooterCount() > 0 && position == 0) {
            viewType = TYPE_CLEAR_ALL;
        } else {
            RealmLogTransaction message = getTransaction(position - getFooterCount());
            // transactions of type 1 are the outgoing requests
            viewType = (message != null && message.getType() == LogTransactionType.TYPE_REQUEST) ? TYPE_REQUEST : TYPE_RESPONSE;
        }
        return viewType;
    }

    @Nullable
    private RealmLogTransaction getTransaction(int position) {
        // A negative index or one at or past the list size returns null instead of throwing.
        return position >= 0 && mTransactions.size() > position ? mTransactions.get(position) : null;
    }

    public static class ItemVH extends RecyclerView.ViewHolder {
        private TextView mTimestamp;
        private TextView mMessage;

        public ItemVH(View itemView) {
            super(itemView);
            mTimestamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
            mMessage = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public static class ClearAllVH extends RecyclerView.ViewHolder {
        private View mClearAll;

        public ClearAllVH(View itemView) {
            super(itemView);
            mClearAll = itemView.findViewById(R.id.b_clear_all);
        }
    }
}
