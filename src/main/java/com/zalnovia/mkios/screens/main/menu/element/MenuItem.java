/*
 * Declares what each menu entry supplies: availability for a given context, a required title
 * resource, an optional icon and parent section, and an action run when the entry is selected.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MenuItem {
    boolean isAvailable(Context context);

    @NotNull
    Integer getTitleResId();

    @Nullable
    Integer getIconResId();

    @Nullable
    MenuElement getParentMenu();

    void onSelect(MainTabsActivity activity);
}
