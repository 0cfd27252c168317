/*
 * Settings sub-entry, always offered and without an icon, that records a statistics event and
 * opens SettingsActivity with a plain explicit intent.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.SettingsActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NotificationStyleMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.message_notification_style;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.SETTINGS;
    }

    /**
     * The event name is a string resource resolved through the activity, so the log key follows
     * the app's resources. No extras are added to the intent before it is started.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_notification_style));
        menuActivity.startActivity(new Intent(menuActivity, SettingsActivity.class));
    }
}
