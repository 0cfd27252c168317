/*
 * Top-up main-menu entry on AbstractMainMenuItem that supplies the top-up tab title, icon and
 * statistics string and creates a TopUpFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.topup.TopUpFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToUpMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_top_up;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_top_up;
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_topup;
    }

    /**
     * Returns a new TopUpFragment every time; the context is unused.
     */
    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new TopUpFragment();
    }
}
