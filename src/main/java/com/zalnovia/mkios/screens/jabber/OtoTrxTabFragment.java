/*
 * Holds three tabs in a tab host supplied by the base tabs fragment: transactions, history summary
 * and the transaction log. Each tab is keyed by its fragment's class name. Visibility gains for
 * this page are passed on to the tab fragments. Only the last tab uses the right-edge tab
 * drawable; the first two use the left one.
 */
package com.zalnovia.mkios.screens.jabber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractTabsFragment;

public class OtoTrxTabFragment extends AbstractTabsFragment {

    /**
     * The main pager tells only this page when the user comes to it; its tabs are told too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only gaining visibility is forwarded, and only while this fragment is added. Both the
        // child list and each entry in it are checked for null before use.
        if (isVisibleToUser && isAdded() && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    protected void initTabs(FragmentTabHost tabHost) {
        tabHost.addTab(
                tabHost.newTabSpec(TransactionFragment.class.getName()).setIndicator(
                        getTabView(R.string.oto_trx_tab_transaction, R.drawable.img_tab_left)
                ),
                TransactionFragment.class, null
        );

        tabHost.addTab(
                tabHost.newTabSpec(JBHistorySummaryFragment.class.getName()).setIndicator(
                        getTabView(R.string.oto_trx_tab_history, R.drawable.img_tab_left)
                ),
                JBHistorySummaryFragment.class, null
        );

        tabHost.addTab(
                tabHost.newTabSpec(LogTransactionFragment.class.getName()).setIndicator(
                        getTabView(R.string.oto_trx_tab_log_transactions, R.drawable.img_tab_right)
                ),
                LogTransactionFragment.class, null
        );
    }
}
