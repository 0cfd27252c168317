/*
 * Shows each ContactInfo in a RecyclerView row as initials, name and phone. Tapping a row's menu
 * view posts an OnContactInfoEvent carrying that row's contact on the default EventBus. The
 * contact reaches onClick through the view tag set during binding, so one listener serves every
 * row.
 */
package com.zalnovia.mkios.screens.friend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnContactInfoEvent;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.tools.AppTools;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactInfoAdapter extends RecyclerView.Adapter<ContactInfoAdapter.VH>
        implements View.OnClickListener {

    @NonNull
    private List<ContactInfo> mContacts;

    public ContactInfoAdapter(@NonNull List<ContactInfo> contacts) {
        this.mContacts = contacts;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_info, parent, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        ContactInfo info = mContacts.get(position);

        vh.mLetters.setText(AppTools.getTwoLetters(info.getDisplayName()));

        vh.mName.setText(info.getDisplayName());
        vh.mPhone.setText(info.getPhone());

        // The tag is reset on every bind, so a recycled holder reports the contact it currently
        // shows, not an earlier one.
        vh.bMenu.setTag(info);
        vh.bMenu.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public void onClick(View v) {
        // The click's contact comes only from the tag, which onBindViewHolder always sets before
        // the listener is attached.
        EventBus.getDefault().post(new OnContactInfoEvent((ContactInfo) v.getTag()));
    }

    /**
     * Looks up the row's views once per inflated item so binding does not search again.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private TextView mLetters;
        private TextView mName;
        private TextView mPhone;
        private View bMenu;

        public VH(View itemView) {
            super(itemView);

            mLetters = (TextView) itemView.findViewById(R.id.tv_two_letters);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPhone = (TextView) itemView.findViewById(R.id.tv_phone);

            bMenu = itemView.findViewById(R.id.iv_menu);
        }
    }
}
