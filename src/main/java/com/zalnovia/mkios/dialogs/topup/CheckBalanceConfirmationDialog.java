/*
 * Confirms a balance check: once a PIN is entered, it is passed to USSDTools.checkBalance, and no
 * fee label is shown.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.USSDTools;

public class CheckBalanceConfirmationDialog extends PinConfirmationDialog {

    public static void show(@NonNull FragmentManager fm) {
        PinConfirmationDialog.show(fm, new CheckBalanceConfirmationDialog());
    }

    @Override
    protected void onConfirmed(@NonNull String pinCode) {
        USSDTools.checkBalance(getActivity(), pinCode);
    }

    @Override
    protected String getLabel() {
        return getString(R.string.msg_conf_check_balance);
    }

    @Nullable
    @Override
    protected String getChargeFeeLabel() {
        return null;
    }
}
