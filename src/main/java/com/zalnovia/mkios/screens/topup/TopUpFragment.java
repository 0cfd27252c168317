/*
 * A top-up screen that tells its MainTabsActivity host to show its three-tab layout. It reacts to
 * Otto bus events by sliding a promo cash-back details fragment into the fl_topup container, or by
 * popping it off again. The two event handlers share the fragment back stack: a show pushes one
 * entry, and a close pops one.
 */
package com.zalnovia.mkios.screens.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnClosePromoCashBackEvent;
import com.zalnovia.mkios.domain.otto.OnShowPromoCashBackEvent;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.topup.promocashback.PromoCashBackDetailsFmt;
import com.squareup.otto.Subscribe;

public class TopUpFragment extends GeneralFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a MainTabsActivity; any other host fails with
        // a ClassCastException.
        final View view = inflater.inflate(R.layout.top_up_layout, container, false);
        ((MainTabsActivity) getActivity()).showThreeTabsFragment();
        return view;
    }

    @Subscribe
    public void showPromoCashBack(OnShowPromoCashBackEvent cashBackEvent) {
        // Animations map to enter, exit, popEnter and popExit: open_cash_back plays when the
        // details slide in and close_cash_back when they are popped. Adding it to the back stack
        // lets the back button or a close event remove it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.open_cash_back, 0, 0, R.anim.close_cash_back)
                .add(R.id.fl_topup, PromoCashBackDetailsFmt.getInstance(cashBackEvent.getPromoId()))
                .addToBackStack(null).commit();
    }

    @Subscribe
    public void closePromoCashBack(OnClosePromoCashBackEvent event) {
        // The count check means a close event with an empty back stack does nothing. popBackStack
        // is asynchronous, so the removal happens on a later frame.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

}
