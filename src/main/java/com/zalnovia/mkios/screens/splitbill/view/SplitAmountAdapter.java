/*
 * Builds one row per friend inside a container the caller supplies. Each row shows the friend's
 * name and an editable amount, and a map from friend id to the row's amount holder is kept
 * alongside. setItems rebuilds all rows, while updateItems later pushes new amounts into existing
 * rows by id without recreating any views. User edits go out through the shared listener with the
 * friend item and the raw text, but amounts set by code are written with the watcher detached, so
 * they never come back as user changes.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.screens.splitbill.presenter.IAmountChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitAmountAdapter {

    private static final int RES_ID = R.layout.li_sb_split_amount;

    @NonNull
    private final IAmountChangeListener mListener;

    @NonNull
    private final Map<String, AmountContainer> mItems = new HashMap<>();

    @NonNull
    private Context mContext;

    public SplitAmountAdapter(@NonNull Context context, @NonNull IAmountChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setItems(@NonNull ViewGroup itemsContainer, @NonNull List<SBCreateNewUI.FriendItem> items) {
        // Views and map are cleared together to keep them in step; without mItems.clear(), holders
        // of removed rows would still receive updates.
        itemsContainer.removeAllViews();
        mItems.clear();

        for (SBCreateNewUI.FriendItem item : items) {
            itemsContainer.addView(getView(item, itemsContainer));
        }
    }

    public void updateItems(@NonNull List<SBCreateNewUI.FriendItem> items) {
        for (SBCreateNewUI.FriendItem item : items) {
            // An item whose id has no row from the last setItems is skipped silently.
            final AmountContainer amountContainer = mItems.get(item.getFriendId());
            if (amountContainer != null) {
                amountContainer.setAmount(item.getAmount());
            }
        }
    }

    @NonNull
    public View getView(@NonNull SBCreateNewUI.FriendItem item, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false; the caller adds the view. Every call also registers a
        // holder in mItems, so calls outside setItems change getCount too.
        final View resultView = LayoutInflater.from(mContext).inflate(RES_ID, parent, false);
        final TextView tv = (TextView)resultView.findViewById(R.id.tv_friend_name);
        tv.setText(item.getFriendName());

        final AmountContainer amountContainer = new AmountContainer((EditText)resultView.findViewById(R.id.et_amount), item, mListener);
        mItems.put(item.getFriendId(), amountContainer);

        return resultView;
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Binds one row's EditText to its friend item and acts as that field's own TextWatcher.
     */
    private static final class AmountContainer implements TextWatcher {
        @NonNull
        private final EditText mAmountTE;

        @NonNull
        private final SBCreateNewUI.FriendItem mFriendItem;

        @NonNull
        private final IAmountChangeListener mListener;

        private AmountContainer(
                @NonNull EditText amountTE,
                @NonNull SBCreateNewUI.FriendItem friendItem,
                @NonNull IAmountChangeListener listener
        ) {
            mAmountTE = amountTE;
            mFriendItem = friendItem;
            mListener = listener;
            // This first setAmount is what attaches the watcher, so a row reports user edits only
            // from construction onward.
            setAmount(friendItem.getAmount());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the whole current text unparsed after every user change, including when the
            // field is emptied.
            mListener.onAmountChangedByUser(mFriendItem, s.toString());
        }

        public void setAmount(@NonNull String amount) {
            // Clamps the old selection into the new text so setSelection stays in range: with the
            // cursor at 5 and amount "12", the selection becomes (2,2).
            final int selStart = Math.min(amount.length(), mAmountTE.getSelectionStart());
            final int selEnd = Math.min(amount.length(), mAmountTE.getSelectionEnd());
            // Detaching first stops setText from firing afterTextChanged and reporting a
            // programmatic value as a user edit. On the first call the watcher is not attached
            // yet, so the removal does nothing.
            mAmountTE.removeTextChangedListener(this);
            mAmountTE.setText(amount);
            mAmountTE.setSelection(selStart, selEnd);
            mAmountTE.addTextChangedListener(this);
        }
    }
}
