/*
 * Dialog for repeating a transfer: it stores a TransferFieldsFragment.State and supplies a
 * TransferFragment built from that state as its repeat fragment.
 */
package com.zalnovia.mkios.screens.transfer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.dialogs.RepeatDialog;

import java.io.Serializable;

public class ReTransferDialog extends RepeatDialog {

    static public ReTransferDialog getInstance(@NonNull TransferFieldsFragment.State state) {
        return getInstance(new ReTransferDialog(), state);
    }

    @Nullable
    @Override
    protected Fragment getRepeatFragment(@NonNull Serializable state) {
        // The stored state must be a TransferFieldsFragment.State, or the cast fails.
        return TransferFragment.getInstance((TransferFieldsFragment.State) state);
    }
}
