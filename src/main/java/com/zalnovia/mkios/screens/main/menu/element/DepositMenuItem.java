/*
 * Defines the deposit main-menu tab: its statistics event, title and icon resources, and a fresh
 * DepositFragment as content, with availability, parent and selection handling taken from
 * AbstractMainMenuItem.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.deposit.DepositFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DepositMenuItem extends AbstractMainMenuItem {
    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_deposit;
    }

    @NotNull
    @Override
    public Fragment getFragment(@NonNull final Context context) {
        // Builds a new fragment on every call and ignores the context.
        return new DepositFragment();
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.tab_label_deposit;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return R.drawable.ic_deposit;
    }
}
