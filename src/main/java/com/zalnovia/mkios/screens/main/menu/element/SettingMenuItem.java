/*
 * Menu node listed under OTHER that is always available, has no icon and performs no action of its
 * own when selected.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.settings;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.OTHER;
    }

    /**
     * No statistics event is logged and nothing is opened here, unlike leaf entries such as
     * NotificationStyleMenuItem that name SETTINGS as their parent.
     */
    @Override
    public void onSelect(MainTabsActivity mainTabsActivity) {

    }
}
