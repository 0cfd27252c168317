/*
 * Adds an always-available, iconless admin-menu entry that logs its statistics event and launches
 * DebtManagerActivity on top of the current screen.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.debt.DebtManagerActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebtManagementMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.debt_management;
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
        StatUtils.logEvent(activity.getString(R.string.stat_menu_debt_management));
        // The intent is explicit and has no extras, so DebtManagerActivity gets no arguments from
        // this menu.
        Intent intent = new Intent(activity, DebtManagerActivity.class);
        // The main activity is not finished, unlike on logout, so it stays beneath the debt
        // screen.
        activity.startActivity(intent);
    }
}
