/*
 * USSD main-menu entry gated by a single NetworkTools operator check. It gives
 * AbstractMainMenuItem its title, icon and statistics string and creates a USSDFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.ussd.USSDFragment;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class USSDProcessingMenuItem extends AbstractMainMenuItem {

    /**
     * Checked anew on each call with the passed context, using the same operator test as
     * PostPaidMenuItem and USSDToUpMenuItem.
     */
    @Override
    public boolean isAvailable(Context ctx) {
        return NetworkTools.isTelkomselOperator(ctx);
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_ussd;
    }

    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new USSDFragment();
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_ussd;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_ussd;
    }
}
