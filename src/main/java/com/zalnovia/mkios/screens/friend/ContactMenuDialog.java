/*
 * Offers three actions for one contact, which is passed serialized in the arguments: transfer
 * balance, refund e-money and top up pulsa. The tapped item's index selects the action. Index 0
 * opens TransferActivity and index 1 opens CashOutActivity, both with the contact's phone. Index 2
 * posts an OnTopUpForContactEvent on the default EventBus for a subscriber to handle.
 */
package com.zalnovia.mkios.screens.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.event.OnTopUpForContactEvent;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.screens.cashout.CashOutActivity;
import com.zalnovia.mkios.screens.transfer.TransferActivity;

import de.greenrobot.event.EventBus;

public class ContactMenuDialog extends GeneralDialog implements DialogInterface.OnClickListener {

    private static final String ARG_CONTACT_INFO = "ARG_CONTACT_INFO";

    public static void showDialog(@NonNull FragmentManager fm, @NonNull ContactInfo contactInfo) {
        ContactMenuDialog contactDialog = new ContactMenuDialog();

        contactDialog.setArguments(new Bundle());
        // Keeping the contact in the arguments means it survives recreation of the dialog.
        contactDialog.getArguments().putSerializable(ARG_CONTACT_INFO, contactInfo);

        contactDialog.show(fm, ContactMenuDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String transfer = getString(R.string.transfer_balance);
        String refund = getString(R.string.refund_e_money);
        String topUP = getString(R.string.top_up_pulsa);

        // The array order fixes the positions that onClick tests: 0 transfer, 1 refund, 2 top-up.
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{transfer, refund, topUP}, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // With no arguments or no stored contact, a tap does nothing.
        ContactInfo contactInfo = getArguments() == null ? null :
                (ContactInfo) getArguments().getSerializable(ARG_CONTACT_INFO);

        if (contactInfo != null) {
            if (position == 0) {
                getActivity().startActivity(TransferActivity.makeIntent(getActivity(), contactInfo.getPhone()));
            } else if (position == 1) {
                getActivity().startActivity(CashOutActivity.makeIntent(getActivity(), true,
                        contactInfo.getPhone()));
            } else if (position == 2) {
                EventBus.getDefault().post(new OnTopUpForContactEvent(contactInfo));
            }
        }
    }
}
