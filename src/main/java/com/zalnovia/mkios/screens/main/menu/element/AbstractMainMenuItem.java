/*
 * Supplies shared defaults for main-menu items: always available, parented under the main menu,
 * and selectable through the activity.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractMainMenuItem implements MainMenuItem {

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Nullable
    @Override
    public MenuElement getParentMenu() {
        return MenuElement.MAIN;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        // Selection reaches the activity before the statistics event is logged; the event name
        // comes from the subclass's string resource, resolved through the activity.
        activity.onMainMenuItemSelected(this);
        StatUtils.logEvent(activity.getString(getStatOpenStrResId()));
    }

    protected abstract int getStatOpenStrResId();
}
