/*
 * Configures the tabbed USSD top-up screen. It supplies TopUPFragment as the first tab with the
 * top-up title, USSDTopUpHistoryFragment for history and FavoriteFragment for favorites, with
 * arguments marking that tab as top-up and USSD.
 */
package com.zalnovia.mkios.screens.ussdtopup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.AbstractPaymentTabsFragment;
import com.zalnovia.mkios.screens.topup.tabs.FavoriteFragment;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;
import com.zalnovia.mkios.update.Sequence;

public class USSDTopUpFragment extends AbstractPaymentTabsFragment {
    /**
     * Drawn from the shared sequence; TopUpPaymentFragment passes it to OnShowTabEvent to open
     * this screen's history tab.
     */
    public static final int SCREEN_ID = Sequence.get().nextInt();

    @Override
    protected Class<? extends Fragment> getFirstTabFmt() {
        return TopUPFragment.class;
    }

    @Override
    protected Class<? extends HistoryFragment> getHistoryTabFmt() {
        return USSDTopUpHistoryFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getFavoriteTabFmt() {
        return FavoriteFragment.class;
    }

    @Override
    protected int getFirstTabName() {
        return R.string.top_up;
    }

    @Override
    @Nullable
    protected Bundle getFavoriteBundle() {
        // A new bundle is built on each call, setting the transaction type to top-up and the
        // USSD-tab flag to true for the favorites tab.
        final Bundle data = new Bundle();
        data.putInt("ARG_TYPE", TrxType.TOP_UP);
        data.putBoolean("ARG_IS_USSD_TAB", true);
        return data;
    }

    @Override
    protected int getScreenId() {
        return SCREEN_ID;
    }
}
