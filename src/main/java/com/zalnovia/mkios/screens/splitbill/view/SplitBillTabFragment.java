/*
 * Hosts the split-bill screen as create, history and inbox tabs, and builds a presenter that
 * receives this fragment as its view. Through the view interface the presenter can switch to the
 * history tab, and activity-result events are forwarded to it.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBOpenFriendsInteractorImpl;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.screens.AbstractTabsFragment;
import com.zalnovia.mkios.screens.splitbill.presenter.SplitBillPresenter;
import com.zalnovia.mkios.tools.EventBusImpl;

public class SplitBillTabFragment extends AbstractTabsFragment implements ISplitBillView {

    /**
     * The same tag is used by initTabs and showHistoryTab. They must match, or setCurrentTabByTag
     * finds no tab.
     */
    private static final String HISTORY_TAB_TAG = SBHistoryFragment.class.getName();

    @NonNull
    private SplitBillPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created here, so onEvent relies on onAttach having run first.
        mPresenter = new SplitBillPresenter(this, new SBOpenFriendsInteractorImpl(context), new EventBusImpl());
    }

    @Override
    protected void initTabs(FragmentTabHost tabHost) {
        // Tabs take indexes in the order they are added: create 0, history 1, inbox 2. Each tag is
        // its fragment's class name, and the first two tabs share the left-tab drawable.
        tabHost.addTab(
                tabHost.newTabSpec(SBCreateMainFragment.class.getName()).setIndicator(
                        getTabView(R.string.sb_tab_create, R.drawable.img_tab_left)),
                SBCreateMainFragment.class, null);

        tabHost.addTab(
                tabHost.newTabSpec(HISTORY_TAB_TAG).setIndicator(
                        getTabView(R.string.sb_tab_history, R.drawable.img_tab_left)),
                SBHistoryFragment.class, null);

        tabHost.addTab(
                tabHost.newTabSpec(SBInboxFragment.class.getName()).setIndicator(
                        getTabView(R.string.sb_tab_inbox, R.drawable.img_tab_right)),
                SBInboxFragment.class, null);
    }

    @Override
    public void showHistoryTab() {
        getTabHost().setCurrentTabByTag(HISTORY_TAB_TAG);
    }

    public void onEvent(@NonNull OnActivityResult event) {
        // The activity-result event is passed to the presenter unchanged.
        mPresenter.onActivityResult(event);
    }
}
