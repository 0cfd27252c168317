/*
 * Receipt-style dialog for a finished transfer, built on HistoryEDCDialog. It labels the type as a
 * balance transfer and lists reseller number, amount and note.
 */
package com.zalnovia.mkios.screens.transfer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.edc.EDCDialog;
import com.zalnovia.mkios.dialogs.edc.HistoryEDCDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferEDCDialog extends HistoryEDCDialog {

    static public TransferEDCDialog getInstance(@NonNull String transactionId) {
        return initArgs(new TransferEDCDialog(), 3, transactionId);
    }

    @NonNull
    @Override
    protected String getType() {
        return getString(R.string.transfer_balance);
    }

    @Nullable
    @Override
    protected String getTransactionId() {
        return null;
    }

    @NonNull
    @Override
    protected List<EDCDialog.Param> getParams() {
        // Rows appear in this order. "KEY_PHONE" and "KEY_NOTE" are the same keys the transfer
        // favorites code uses for its params.
        List<EDCDialog.Param> params = new ArrayList<>();
        params.add(new EDCDialog.Param(getString(R.string.reseller_id), getHistoryValue("KEY_PHONE")));
        params.add(new EDCDialog.Param(getString(R.string.amount), getHistoryAmount()));
        params.add(new EDCDialog.Param(getString(R.string.message_note), getHistoryValue("KEY_NOTE")));
        return params;
    }
}
