/*
 * Hosts the USSD top-up screen as a shell that places two child fragments: the payment form in
 * R.id.lay_payment and the USSD command buttons in R.id.ussd_commands.
 */
package com.zalnovia.mkios.screens.ussdtopup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractUserBalanceFragment;

public class TopUPFragment extends AbstractUserBalanceFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_top_up_ussd, container, false);

        // The FragmentManager restores child fragments itself after recreation, so they are added
        // only when the payment child is not already found by its class-name tag; otherwise
        // duplicates would be stacked.
        if (getChildFragmentManager().findFragmentByTag(TopUpPaymentFragment.class.getName()) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.lay_payment, new TopUpPaymentFragment(), TopUpPaymentFragment.class.getName())
                    .replace(R.id.ussd_commands, new USSDCommandsFragment(), USSDCommandsFragment.class.getName())
                    .commit();
        }

        return view;
    }
}
