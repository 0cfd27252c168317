/*
 * Builds the three tabs of the USSD screen in order: commands, history and favourites. Each tab is
 * tagged with its fragment's class name.
 */
package com.zalnovia.mkios.screens.ussd;

import android.support.v4.app.FragmentTabHost;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractTabsFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class USSDFragment extends AbstractTabsFragment {
    @Override
    protected void initTabs(FragmentTabHost tabHost) {
        Class cl;

        // When getMinUSSDVer returns more than 80, the first tab holds UpdateAppRequestFragment
        // instead of USSDTelkomsel. History and favourites are added either way.
        boolean updateRequired = PreferenceSettings.from(getActivity()).getMinUSSDVer() > 80;
        if (updateRequired) {
            cl = UpdateAppRequestFragment.class;
        } else {
            cl = USSDTelkomsel.class;
        }

        tabHost.addTab(tabHost.newTabSpec(cl.getName())
                .setIndicator(getTabView(R.string.ussd_commands, R.drawable.img_tab_left)), cl, null);
        cl = USSDHistoryFragment.class;
        tabHost.addTab(tabHost.newTabSpec(cl.getName())
                .setIndicator(getTabView(R.string.history, R.drawable.img_tab_left)), cl, null);
        cl = FavoritesFragment.class;
        tabHost.addTab(tabHost.newTabSpec(cl.getName())
                .setIndicator(getTabView(R.string.favorite, R.drawable.img_tab_right)), cl,
                null);
    }
}
