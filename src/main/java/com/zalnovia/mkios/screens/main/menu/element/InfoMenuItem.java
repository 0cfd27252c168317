/*
 * Defines the tips-and-info main-menu tab: title, icon and statistics event resources, and a fresh
 * TipsInfoFragment as content, relying on AbstractMainMenuItem for availability, the MAIN parent
 * and selection.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.tips_info.TipsInfoFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InfoMenuItem extends AbstractMainMenuItem {
    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.tab_label_tips_info;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return R.drawable.ic_tips_info;
    }

    @NotNull
    @Override
    public Fragment getFragment(@NotNull final Context context) {
        // Returns a new instance on each call; the context is unused.
        return new TipsInfoFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_tips_info;
    }
}
