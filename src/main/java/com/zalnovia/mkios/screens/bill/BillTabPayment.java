package com.zalnovia.mkios.screens.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractUserBalanceFragment;

/**
 * Payment tab that shows the balance and hosts BillPaymentFragment in its child container.
 */
public class BillTabPayment extends AbstractUserBalanceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params from the root view are dropped.
        View v = inflater.inflate(R.layout.fmt_bill_pay, null);
        MkiosApplication app = ((MkiosApplication) getActivity().getApplication());
        app.setupOperatorIcon(v);
        // Runs every time the view is created. A form is only placed when none is held yet,
        // so a restored form keeps its state.
        if (getChildFragmentManager().findFragmentByTag(BillPaymentFragment.class.getName()) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.lay_payment, new BillPaymentFragment(), BillPaymentFragment.class.getName()).commit();
        }

        return v;
    }
}
