/*
 * Post-paid main-menu entry gated by a single NetworkTools operator check. It gives
 * AbstractMainMenuItem its title, icon and statistics string and builds a new PostPaidFmt
 * fragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.postpaid.PostPaidFmt;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostPaidMenuItem extends AbstractMainMenuItem {

    /**
     * Re-checked on each call with the given context; no result is cached here.
     */
    @Override
    public boolean isAvailable(Context ctx) {
        return NetworkTools.isTelkomselOperator(ctx);
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_post_paid;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.menu_item_post_paid;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_post_paid;
    }

    /**
     * Creates a new fragment on each call; the context parameter is unused.
     */
    @Override
    public @NotNull Fragment getFragment(@NonNull Context ctx) {
        return new PostPaidFmt();
    }
}
