/*
 * Adds an always-available, iconless admin-menu entry that logs its statistics event and hands the
 * opening of the invite screen to InviteActivity.openInviteActivity.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.share.InviteActivity;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InviteShareMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.invite_share;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable
    MenuElement getParentMenu() {
        return MenuElement.ADMIN;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        StatUtils.logEvent(activity.getString(R.string.stat_menu_invite));
        // Leaves the launch to InviteActivity's own helper instead of building an intent here, so
        // how that screen is started is decided there.
        InviteActivity.openInviteActivity(activity);
    }
}
