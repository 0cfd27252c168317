/*
 * Defines the More main-menu tab: title, icon and statistics event resources, and a fresh
 * MoreFragment as content, inheriting availability, the MAIN parent and selection handling from
 * AbstractMainMenuItem.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.more.MoreFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MoreMenuItem extends AbstractMainMenuItem {
    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.tab_label_more;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return R.drawable.ic_more;
    }

    @NotNull
    @Override
    public Fragment getFragment(@NotNull final Context context) {
        // Each call returns a new fragment and ignores the context.
        return new MoreFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_more;
    }
}
