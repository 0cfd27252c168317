/*
 * Menu entry under the ADMIN parent that is always offered. When chosen, it logs a statistics
 * event and then shows the user data dialog through the activity's support fragment manager.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.UserDataDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyAccountMenuItem implements MenuItem {

    /**
     * Ignores the context, so the entry is listed whatever the device or operator.
     */
    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.my_account;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.ADMIN;
    }

    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_my_account));
        UserDataDialog.showUserData(menuActivity, menuActivity.getSupportFragmentManager());
    }
}
