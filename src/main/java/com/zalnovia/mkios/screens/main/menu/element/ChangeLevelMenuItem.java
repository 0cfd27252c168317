/*
 * Adds an always-available, iconless entry under the admin menu that, when chosen, logs its
 * statistics event and shows the change-level dialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.ChangeLevelDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeLevelMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.change_level;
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
        // Logging comes before creating the dialog, so the event is recorded even if showing the
        // dialog throws.
        StatUtils.logEvent(activity.getString(R.string.stat_menu_change_level));
        ChangeLevelDialog dialogFragment = new ChangeLevelDialog();
        // The dialog's class name serves as the fragment tag, so the fragment manager can find
        // this dialog again by that name.
        dialogFragment.show(activity.getSupportFragmentManager(), ChangeLevelDialog.class.getName());
    }
}
