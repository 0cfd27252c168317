/*
 * SMS_TRANSACTION sub-entry, always available and without an icon, that logs a statistics event
 * and shows a new SMSRegistryDialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.SMSRegistryDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegisterPhoneMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.sms_registry_phone;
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
     * A fresh dialog is created on every selection and shown on the activity's support fragment
     * manager, tagged with the dialog's fully qualified class name. Choosing the entry twice
     * creates a second instance rather than reusing the first.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_register_phone));
        SMSRegistryDialog dialog = new SMSRegistryDialog();
        dialog.show(menuActivity.getSupportFragmentManager(), SMSRegistryDialog.class.getName());
    }
}
