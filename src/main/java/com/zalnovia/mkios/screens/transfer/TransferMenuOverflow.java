/*
 * Overflow menu actions for a transfer entry in history. Repeat rebuilds the transfer form from
 * the stored history record and opens a re-transfer dialog. Printout opens an EDC dialog for the
 * transaction id. Status and complaint are switched off. The value returned by getType is also the
 * type filter in the history lookup, so both agree on which records are transfers.
 */
package com.zalnovia.mkios.screens.transfer;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.history.HistoryOverflow;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class TransferMenuOverflow extends HistoryOverflow {
    public TransferMenuOverflow(@NonNull GeneralActivity activity, @NonNull String transactionId) {
        super(activity, transactionId);
    }

    @Override
    protected int getType() {
        return TrxType.TRANSFER;
    }

    @Override
    protected void onRepeat() {
        // Stays null when no history row matches the type and transaction id, and then no dialog
        // is shown.
        TransferFieldsFragment.State state = null;
        Realm realm = Realm.getInstance(getGeneralActivity(), "history.realm");
        // The realm is closed in finally before the dialog is shown. That is why state holds only
        // strings copied out of the record: they stay usable after the close.
        try {
            RealmHistoryItem item = realm.where(RealmHistoryItem.class)
                    .equalTo("type", getType())
                    .equalTo("transactionId", getTransactionId())
                    .findFirst();
            if (item != null) {
                // Phone, note and debt receiver come from the stored request params by key. The
                // numeric amount is turned into text, so an amount of 50000 becomes "50000".
                state = new TransferFieldsFragment.State(
                        RealmUtils.findValue(item.getRequestParams(), "KEY_PHONE"),
                        String.valueOf(item.getAmount()),
                        RealmUtils.findValue(item.getRequestParams(), "KEY_NOTE"),
                        RealmUtils.findValue(item.getRequestParams(), "KEY_DEBT_RECEIVER"));
            }
        } finally {
            realm.close();
        }
        if (state != null) {
            ReTransferDialog.getInstance(state).show(getFm(), ReTransferDialog.class.getName());
        }
    }

    @Override
    protected int getRepeatTitle() {
        return R.string.re_transfer;
    }

    @Override
    protected boolean addStatus() {
        return false;
    }

    @Override
    protected void onStatus() {
        // not used
    }

    @Override
    protected boolean addComplaint() {
        return false;
    }

    @Override
    protected void onComplaint() {
        // not used
    }

    @Override
    protected void onPrintout(@NonNull String transactionId) {
        // Uses the activity's support fragment manager directly rather than getFm.
        TransferEDCDialog.getInstance(transactionId).show(
                getGeneralActivity().getSupportFragmentManager(),
                TransferEDCDialog.class.getName());
    }
}
