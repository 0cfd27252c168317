/*
 * Describes the admin section entry as a plain menu item with a title but no icon, no parent menu
 * and no selection action.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdminMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        // Reports the entry as unavailable for every context, so callers that check availability
        // will skip it.
        return false;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.menu_section_admin;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable
    MenuElement getParentMenu() {
        return null;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        // do nothing
    }
}
