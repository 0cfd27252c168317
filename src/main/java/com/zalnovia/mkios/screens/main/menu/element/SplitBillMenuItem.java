/*
 * Split-bill main-menu entry on AbstractMainMenuItem that supplies title, icon and statistics
 * string and creates a SplitBillTabFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.view.SplitBillTabFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SplitBillMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_split_bill;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_split_bill;
    }

    /**
     * Returns a fresh SplitBillTabFragment on each call and ignores the context argument.
     */
    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new SplitBillTabFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_split_bill;
    }
}
