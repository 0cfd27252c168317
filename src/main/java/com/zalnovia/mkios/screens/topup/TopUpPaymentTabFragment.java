/*
 * Configures the shared payment tabs screen for top-up. It supplies the first tab's title and
 * fragment class, TopUpHistoryFragment for history, and FavoriteFragment for favorites. Favorites
 * gets arguments that filter by top-up type with the USSD flag off. The base class calls these
 * hooks to build its tabs.
 */
package com.zalnovia.mkios.screens.topup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.AbstractPaymentTabsFragment;
import com.zalnovia.mkios.screens.topup.tabs.FavoriteFragment;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;
import com.zalnovia.mkios.update.Sequence;

public class TopUpPaymentTabFragment extends AbstractPaymentTabsFragment {

    /**
     * Taken once from Sequence when the class is loaded, so it stays fixed for the life of the
     * process.
     */
    public final static int SCREEN_ID = Sequence.get().nextInt();

    @Override
    protected int getFirstTabName() {
        return R.string.top_up;
    }

    @Override
    protected Class<? extends Fragment> getFirstTabFmt() {
        // Fully qualified because this is the TopUpFragment in the tabs.first package, not the
        // same-named class in this package.
        return com.zalnovia.mkios.screens.topup.tabs.first.TopUpFragment.class;
    }

    @Override
    protected Class<? extends HistoryFragment> getHistoryTabFmt() {
        return TopUpHistoryFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getFavoriteTabFmt() {
        return FavoriteFragment.class;
    }

    @Override
    @Nullable
    protected Bundle getFavoriteBundle() {
        // A new Bundle is built on each call, so the base class gets fresh arguments each time it
        // asks.
        Bundle args = new Bundle();
        args.putInt("ARG_TYPE", TrxType.TOP_UP);
        args.putBoolean("ARG_IS_USSD_TAB", false);
        return args;
    }

    @Override
    protected int getScreenId() {
        return SCREEN_ID;
    }

}
