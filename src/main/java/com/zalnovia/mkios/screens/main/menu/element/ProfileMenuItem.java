/*
 * Profile main-menu entry on AbstractMainMenuItem that supplies the profile tab title, icon and
 * statistics string and creates a ProfileFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.profile.ProfileFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProfileMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_profile;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_profile;
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_profile;
    }

    /**
     * A new ProfileFragment is built on each call, and the context goes unused.
     */
    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new ProfileFragment();
    }
}
