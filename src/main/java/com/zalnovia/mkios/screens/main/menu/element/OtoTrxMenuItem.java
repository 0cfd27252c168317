/*
 * Main-menu entry for the OtoTrx tab that is offered only when NetworkTools recognises one of two
 * operators. It supplies title, icon, statistics string and a new OtoTrxTabFragment to
 * AbstractMainMenuItem.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.jabber.OtoTrxTabFragment;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OtoTrxMenuItem extends AbstractMainMenuItem {

    /**
     * True if either operator check passes. Because || short-circuits, the second check runs only
     * when the first returns false.
     */
    @Override
    public boolean isAvailable(Context ctx) {
        return NetworkTools.isTelkomselOperator(ctx) || NetworkTools.isXLOperator(ctx);
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_ototrx;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_oto_trx;
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_ototrx;
    }

    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new OtoTrxTabFragment();
    }
}
