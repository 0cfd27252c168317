/*
 * Creates a FragmentTabHost in code, lets subclasses add tabs through initTabs, and returns the
 * host wrapped in a container that is emptied when the view is destroyed.
 */
package com.zalnovia.mkios.screens;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;

public abstract class AbstractTabsFragment extends GeneralFragment {

    private FragmentTabHost mTabHost;

    private FrameLayout mTabHostContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new tab host is made on each call; tab fragments are children of this fragment and are
        // placed in the R.id.containerId area.
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.containerId);
        // Tab dividers are switched off only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
        initTabs(mTabHost);
        // The container is reused if it still exists and emptied first, so the host is never added
        // twice.
        if (mTabHostContainer == null) {
            mTabHostContainer = new FrameLayout(getActivity());
            mTabHostContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTabHostContainer.removeAllViews();
        mTabHostContainer.addView(mTabHost, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return mTabHostContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the container makes the next onCreateView build a new one; mTabHost keeps its
        // old value until then.
        if (mTabHostContainer != null) {
            mTabHostContainer.removeAllViews();
            mTabHostContainer = null;
        }
    }

    protected abstract void initTabs(FragmentTabHost mTabHost);

    protected FragmentTabHost getTabHost() {
        return mTabHost;
    }

    /* Tab view Part*/

    protected View getTabView(int label, int tabBckg) {
        // Inflates one tab indicator with the given background drawable and the label from a
        // string resource id.
        ViewGroup tabTitleView =
                (ViewGroup) View.inflate(getActivity(), R.layout.bottom_tab_layout, null);
        tabTitleView.setBackgroundResource(tabBckg);
        TextView tabTile = (TextView) tabTitleView.findViewById(R.id.tab_label);
        tabTile.setText(label);
        return tabTitleView;
    }
}
