/*
 * Adds an always-available, iconless entry under the settings menu that logs its statistics event
 * and then shows the change-password dialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ChangePasswordDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangePasswordMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.change_password;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable
    MenuElement getParentMenu() {
        // Parented under SETTINGS; it is the only entry here placed there.
        return MenuElement.SETTINGS;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        StatUtils.logEvent(activity.getString(R.string.stat_menu_change_password));
        ChangePasswordDialog dialogFragment = new ChangePasswordDialog();
        // Tags the dialog with ChangePasswordDialog.LOG_TAG rather than the class name that the
        // other dialog entries use, so any lookup of this dialog must use that tag.
        dialogFragment.show(activity.getSupportFragmentManager(), ChangePasswordDialog.LOG_TAG);
    }
}
