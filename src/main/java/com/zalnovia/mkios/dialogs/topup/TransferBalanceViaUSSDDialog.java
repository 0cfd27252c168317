/*
 * Confirms a balance transfer made through USSD. It inflates receiver and amount fields into the
 * extra-data container. Validation requires a PIN, a receiver and an amount made of digits only.
 * On confirm, the three values go to USSDTools.makeTransfer.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.USSDTools;

public class TransferBalanceViaUSSDDialog extends PinConfirmationDialog {

    private EditText mReceiver;
    private EditText mAmount;

    public static void show(@NonNull FragmentManager fm) {
        PinConfirmationDialog.show(fm, new TransferBalanceViaUSSDDialog());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup dataLayout =
                (ViewGroup) view.findViewById(R.id.conf_additional_data_layout);
        // The receiver and amount fields are looked up inside dataLayout, where they were just
        // attached.
        LayoutInflater.from(getActivity())
                .inflate(R.layout.receiver_amount_layout, dataLayout, true);

        mReceiver = (EditText) dataLayout.findViewById(R.id.et_receiver);
        mAmount = (EditText) dataLayout.findViewById(R.id.et_amount);
    }

    @Override
    protected boolean isValid() {
        // isDigitsOnly is true for empty text, so the separate empty check is what rejects a
        // missing amount. "5000" passes, while "5.000" and "-5" fail.
        return super.isValid() && !TextUtils.isEmpty(mReceiver.getText())
                && !TextUtils.isEmpty(mAmount.getText())
                && TextUtils.isDigitsOnly(mAmount.getText());
    }

    @Override
    protected void onConfirmed(@NonNull String pinCode) {

        String receiver = mReceiver.getText().toString();
        String amount = mAmount.getText().toString();

        // The empty checks here repeat the ones isValid already made, so the USSD call never gets
        // blank values.
        if(!TextUtils.isEmpty(pinCode) &&
                !TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(amount)) {
            USSDTools.makeTransfer(getActivity(), receiver, amount, pinCode);
        }
    }

    @Override
    protected String getLabel() {
        return getString(R.string.msg_conf_transfer_balance);
    }

    @Nullable
    @Override
    protected String getChargeFeeLabel() {
        // Null leaves the fee text empty for a transfer.
        return null;
    }
}
