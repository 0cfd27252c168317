/*
 * Menu node that is never available, has no parent or icon, and takes no action on selection.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RootMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return false;
    }

    /**
     * Returns -1, not an R.string id, so this title cannot be resolved with getString.
     */
    @Override
    public @NotNull Integer getTitleResId() {
        return -1;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return null;
    }

    @Override
    public void onSelect(MainTabsActivity mainTabsActivity) {

    }
}
