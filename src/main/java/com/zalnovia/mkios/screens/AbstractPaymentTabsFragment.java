/*
 * Builds three bottom tabs (the first tab, history and favorites) from classes supplied by
 * subclasses, and switches between them when an OnShowTabEvent for this screen arrives on the main
 * thread.
 */
package com.zalnovia.mkios.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;

public abstract class AbstractPaymentTabsFragment extends AbstractTabsFragment {

    protected abstract Class<? extends Fragment> getFirstTabFmt();

    protected abstract Class<? extends Fragment> getFavoriteTabFmt();

    protected abstract int getFirstTabName();

    protected abstract Class<? extends Fragment> getHistoryTabFmt();

    protected abstract int getScreenId();

    @Override
    protected void initTabs(@NonNull FragmentTabHost tabHost) {
        // Tab tags are class names, so the tabs can later be found and switched by name.
        tabHost.addTab(tabHost.newTabSpec(getFirstTabFmt().getName())
                        .setIndicator(getTabView(getFirstTabName(), R.drawable.img_tab_left)),
                getFirstTabFmt(), getFirstTabBundle());

        // The tag is always HistoryFragment's name, whichever class getHistoryTabFmt returns;
        // showHistoryTab depends on that tag.
        tabHost.addTab(tabHost.newTabSpec(HistoryFragment.class.getName())
                        .setIndicator(getTabView(R.string.history, R.drawable.img_tab_left)),
                getHistoryTabFmt(), null);

        tabHost.addTab(tabHost.newTabSpec(getFavoriteTabFmt().getName())
                        .setIndicator(getTabView(R.string.favorite, R.drawable.img_tab_right)),
                getFavoriteTabFmt(), getFavoriteBundle());
    }

    @Nullable
    protected Bundle getFirstTabBundle() {
        return null;
    }

    @Nullable
    protected Bundle getFavoriteBundle() {
        return null;
    }

    /**
     * Switches to history if it is not current; otherwise refreshes the table in place.
     */
    private void showHistoryTab() {
        if (isTabCouldBeSwitched()) {
            String historyTag = HistoryFragment.class.getName();
            if (!historyTag.equals(getTabHost().getCurrentTabTag())) {
                getTabHost().setCurrentTabByTag(historyTag);
            } else {
                Fragment historyFragment = getChildFragmentManager().findFragmentByTag(historyTag);
                // The instanceof check covers a history tab class that is not a HistoryFragment.
                if (historyFragment != null && historyFragment instanceof HistoryFragment) {
                    ((HistoryFragment) historyFragment).refreshHistoryTable();
                }
            }
        }
    }

    private void showFavoriteTab() {
        if (isTabCouldBeSwitched()) {
            String tag = getFavoriteTabFmt().getName();
            if (!tag.equals(getTabHost().getCurrentTabTag())) {
                getTabHost().setCurrentTabByTag(tag);
            }
        }
    }

    /**
     * Ignores events that arrive before the tab host exists or after the fragment has left its
     * activity.
     */
    private boolean isTabCouldBeSwitched() {
        return getTabHost() != null && getActivity() != null &&
                !isDetached();
    }

    /* Event bus part */

    public void onEventMainThread(@NonNull OnShowTabEvent event) {
        // a screen id of -1 addresses whichever screen is current
        if (event.getScreenId() == getScreenId() ||
                event.getScreenId() == -1) {
            // The history flag is checked before the favorite flag.
            if (event.isHistoryTab()) {
                showHistoryTab();
            } else if (event.isFavoriteTab()) {
                showFavoriteTab();
            }
        }
    }
}
