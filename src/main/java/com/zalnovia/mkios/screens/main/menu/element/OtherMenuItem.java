/*
 * Section entry that only carries a title: it is never available, has no icon and no parent, and
 * does nothing when selected.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OtherMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        // Returns false whatever context is passed.
        return false;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.menu_section_other;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    /**
     * Has no parent MenuElement, unlike the entries that name ADMIN, SETTINGS, OTHER or
     * SMS_TRANSACTION.
     */
    @Override
    public @Nullable MenuElement getParentMenu() {
        return null;
    }

    @Override
    public void onSelect(MainTabsActivity mainTabsActivity) {

    }
}
