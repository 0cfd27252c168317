/*
 * Settings sub-entry, always available and without an icon, that logs a statistics event and shows
 * a new RegistryEmailDialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.RegistryEmailDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegistryMailMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.registry_email;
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
     * The logged event is the stat_menu_copy_to_email string. A new dialog is shown each time,
     * tagged with RegistryEmailDialog's class name so that findFragmentByTag with that name can
     * locate it.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_copy_to_email));
        RegistryEmailDialog dialog = new RegistryEmailDialog();
        dialog.show(menuActivity.getSupportFragmentManager(), RegistryEmailDialog.class.getName());
    }
}
