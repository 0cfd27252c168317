/*
 * Defines the billing main-menu tab: title, icon and statistics event resources, and a fresh
 * BillFragment as content, inheriting availability, parent and selection handling.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.bill.BillFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BillingMenuItem extends AbstractMainMenuItem {
    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.tab_label_bill;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return R.drawable.ic_billing;
    }

    @NotNull
    @Override
    public Fragment getFragment(@NotNull final Context context) {
        // A new fragment instance is built on each call; the context is not used.
        return new BillFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_billing;
    }
}
