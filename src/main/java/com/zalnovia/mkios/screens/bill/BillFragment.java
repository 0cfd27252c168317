/*
 * Sets up the bill payment screen as a tabbed payment screen. The first tab holds the payment
 * form, the second shows bill history, and the third is the shared favorites list opened with a
 * bill-specific argument bundle. Once the activity exists, the application draws the operator icon
 * into this fragment's root view.
 */
package com.zalnovia.mkios.screens.bill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.AbstractPaymentTabsFragment;
import com.zalnovia.mkios.screens.topup.tabs.FavoriteFragment;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;
import com.zalnovia.mkios.update.Sequence;

public class BillFragment extends AbstractPaymentTabsFragment {

    /**
     * Assigned once, when the class is initialized, from the shared Sequence. It is not a
     * compile-time constant, so it cannot be used as a switch case label.
     */
    public static final int SCREEN_ID = Sequence.get().nextInt();

    @Override
    protected int getScreenId() {
        return SCREEN_ID;
    }

    @Override
    protected Class<? extends Fragment> getFirstTabFmt() {
        return BillTabPayment.class;
    }

    @Override
    protected Class<? extends HistoryFragment> getHistoryTabFmt() {
        return BillHistoryFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getFavoriteTabFmt() {
        return FavoriteFragment.class;

    }

    @Override
    protected int getFirstTabName() {
        return R.string.bill_tab_pay;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MkiosApplication app = ((MkiosApplication) getActivity().getApplication());
        // getView() is usable here because the fragment lifecycle calls onActivityCreated after
        // onCreateView.
        app.setupOperatorIcon(getView());
    }

    @Override
    @Nullable
    protected Bundle getFavoriteBundle() {
        // A new Bundle is built on every call, so callers never share an instance. Despite the
        // @Nullable annotation, this method never returns null.
        Bundle b = new Bundle();
        b.putInt("ARG_TYPE", TrxType.BILL);
        b.putBoolean("ARG_IS_USSD_TAB", false);
        return b;
    }
}
