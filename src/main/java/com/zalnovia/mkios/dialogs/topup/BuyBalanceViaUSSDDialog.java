/*
 * Confirms buying balance through a USSD request. It adds an amount spinner, filled from the saved
 * amount list, below the PIN field of the shared layout. Validation extends the base check so that
 * an amount must also be selected. On confirm, the selected amount and the PIN go to
 * USSDTools.buyBalance.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.DepositAdapter;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.USSDTools;

public class BuyBalanceViaUSSDDialog extends PinConfirmationDialog {

    private Spinner mAmountView;

    public static void show(@NonNull FragmentManager fm) {
        PinConfirmationDialog.show(fm, new BuyBalanceViaUSSDDialog());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner is built in code rather than inflated, and is placed in the layout's
        // extra-data container.
        mAmountView = new Spinner(getActivity());
        ViewGroup dataLayout =
                (ViewGroup) view.findViewById(R.id.conf_additional_data_layout);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dataLayout.addView(mAmountView, new ViewGroup.LayoutParams(-1, -2));
        mAmountView.setAdapter(
                new DepositAdapter(getActivity(),
                        PreferenceSettings.from(getActivity()).getAmounts()));
    }

    @Override
    protected boolean isValid() {
        // The spinner can have no selection when the saved amount list is empty, so null is
        // checked before toString is called.
        return super.isValid() &&
                mAmountView.getSelectedItem() != null
                && !TextUtils.isEmpty(mAmountView.getSelectedItem().toString());
    }

    @Override
    protected void onConfirmed(@NonNull String pinCode) {

        String amount = mAmountView.getSelectedItem().toString();
        if(!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(pinCode)){
            USSDTools.buyBalance(getActivity(), amount, pinCode);
        }
    }

    @Override
    protected String getLabel() {
        return getString(R.string.msg_conf_buy_balance);
    }

    @Nullable
    @Override
    protected String getChargeFeeLabel() {
        // Null leaves the fee text empty, because no fee applies to this request.
        return null;
    }
}
