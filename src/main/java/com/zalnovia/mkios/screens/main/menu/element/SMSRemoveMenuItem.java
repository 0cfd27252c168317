/*
 * SMS_TRANSACTION sub-entry, always available and without an icon, that logs a statistics event
 * and shows a new SMSRemoveDialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.SMSRemoveDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SMSRemoveMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.sms_remove_registry_phone;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.SMS_TRANSACTION;
    }

    /**
     * Logs first, then builds a fresh SMSRemoveDialog on each selection. It shows the dialog on
     * the support fragment manager with its fully qualified class name as the tag, which
     * findFragmentByTag needs to locate it later.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_remove_phone));
        SMSRemoveDialog dialog = new SMSRemoveDialog();
        dialog.show(menuActivity.getSupportFragmentManager(), SMSRemoveDialog.class.getName());
    }
}
