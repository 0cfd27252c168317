/*
 * Shows the phone contacts a user can pick for a split bill, one row per SBContactUI, with
 * initials, name, phone number and a selected state. The caller fills the list through
 * setContacts. RecyclerView then calls onCreateViewHolder, onBindViewHolder and getItemCount to
 * draw the rows. A tap on a row is passed to the ISelectContactListener given at construction.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.screens.splitbill.presenter.ISelectContactListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener for every row. The contact is read from the tapped view's
 * tag, so one listener serves all rows.
 */
public class SBContactAdapter extends RecyclerView.Adapter<SBContactAdapter.VH> implements View.OnClickListener {
    @NonNull
    private final List<SBContactUI> mContacts = new ArrayList<>();
    @NonNull
    private Context mContext;
    @NonNull
    private ISelectContactListener mListener;

    public SBContactAdapter(@NonNull Context context, @NonNull ISelectContactListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen. It then redraws every row.
     */
    public void setContacts(@NonNull List<SBContactUI> contacts) {
        mContacts.clear();
        mContacts.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.li_sb_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A position outside the list leaves the holder as it was instead of throwing.
        if(position < 0 || position >= mContacts.size()) {
            return;
        }
        SBContactUI contactUI = mContacts.get(position);

        holder.mTwoLetters.setText(contactUI.getTwoLetters());
        holder.mName.setText(contactUI.getName());
        holder.mPhone.setText(contactUI.getPhoneNumber());

        // The drawable sits to the right of the phone number. A null drawable clears any icon left
        // on a recycled row.
        holder.mPhone.setCompoundDrawables(null, null, getCyruskuProperty(contactUI), null);

        holder.mRoot.setSelected(contactUI.isSelected());
        holder.mRoot.setOnClickListener(this);
        // The tag has to be set on each bind, because recycled views keep the tag of the contact
        // they showed before.
        holder.mRoot.setTag(contactUI);
    }

    @Nullable
    private Drawable getCyruskuProperty(@NonNull SBContactUI contactUI) {
        final Drawable icon;
        if(!contactUI.isHasCyrusAccount()) {
            icon =  null;
        }
        else {
            icon = mContext.getResources().getDrawable(R.drawable.icon);

            int labelSize = mContext.getResources().getDimensionPixelSize(R.dimen.cyrus_contact_label_size);
            icon.setBounds(0, 0, labelSize, labelSize);
        }
        return icon;
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public void onClick(View v) {
        // Views without an SBContactUI tag are ignored, so only bound rows reach the listener.
        if (v.getTag() instanceof SBContactUI) {
            mListener.onContactSelected((SBContactUI) v.getTag());
        }
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no lookups.
     */
    public static final class VH extends RecyclerView.ViewHolder {
        private View mRoot;

        private TextView mTwoLetters;
        private TextView mName;
        private TextView mPhone;

        public VH(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);

            mTwoLetters = (TextView) itemView.findViewById(R.id.tv_two_letters);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
