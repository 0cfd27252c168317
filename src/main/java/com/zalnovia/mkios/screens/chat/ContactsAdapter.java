/*
 * Lists a fixed list of ContactInfo entries given at construction, last entry first, showing each
 * name and phone. It reports the contact of a tapped row to a ChooseListener. The row position,
 * stored as a view tag, links each click back to its contact.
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
import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.VH> implements View.OnClickListener {
    @NonNull
    private Context mContext;
    @NonNull
    private ChooseListener mListener;
    @NonNull
    private final List<ContactInfo> mContacts;

    public ContactsAdapter(@NonNull Context context, @NonNull ChooseListener listener, @NonNull List<ContactInfo> contacts) {
        mContext = context;
        mListener = listener;
        mContacts = contacts;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_chat_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ContactInfo contact = getContact(position);
        if (contact != null) {
            holder.mName.setText(contact.getDisplayName());
            holder.mPhone.setText(contact.getPhone());
            // The position tag lets one shared listener find the tapped row's contact.
            holder.mRoot.setTag(position);
            holder.mRoot.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Nullable
    private ContactInfo getContact(int position) {
        // Counts from the end: with 4 contacts, position 0 reads index 3 and position 3 reads
        // index 0. Positions outside 0 to size minus 1 give null.
        return position >= 0 && mContacts.size() > position ? mContacts.get(mContacts.size() - position - 1) : null;
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored at bind time; if the list has no entry for it, nothing is
        // reported.
        ContactInfo contact = getContact((Integer)v.getTag());
        if (contact != null) {
            mListener.onSelected(contact);
        }
    }

    public interface ChooseListener {
        void onSelected(@NonNull ContactInfo contact);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView mName;
        private TextView mPhone;

        public VH(View itemView) {
            super(itemView);

            mRoot = itemView.findViewById(R.id.root);
            mName = (TextView)itemView.findViewById(R.id.tv_name);
            mPhone = (TextView)itemView.findViewById(R.id.tv_phone);
        }
    }
}
