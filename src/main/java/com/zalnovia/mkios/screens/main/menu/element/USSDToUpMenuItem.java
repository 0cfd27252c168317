/*
 * USSD top-up main-menu entry gated by the same NetworkTools operator check as the USSD and
 * post-paid entries. It supplies title, icon and statistics string and builds a USSDTopUpFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.ussdtopup.USSDTopUpFragment;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class USSDToUpMenuItem extends AbstractMainMenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return NetworkTools.isTelkomselOperator(ctx);
    }

    @Override
    public @NotNull Fragment getFragment(@NonNull Context ctx) {
        return new USSDTopUpFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_ussd_top_up;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_ussd_top_up;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_top_up_ussd;
    }
}
