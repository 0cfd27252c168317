/*
 * Adds an iconless admin-menu entry, offered only to users whose stored level is AGENT, that logs
 * its statistics event and shows the down-line registration dialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.RegisterDownLineDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MemberRegistrationMenuItem implements MenuItem, Constants {

    @Override
    public boolean isAvailable(final Context context) {
        // The comparison ignores case, so stored levels such as agent or Agent also qualify; a
        // null level gives false because the literal is the receiver.
        return "AGENT".equalsIgnoreCase(PreferenceSettings.from(context).getLevel());
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.menu_member_registration;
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
        StatUtils.logEvent(activity.getString(R.string.stat_menu_member_registration));
        RegisterDownLineDialog dialogFragment = new RegisterDownLineDialog();
        // Tags the dialog with its class name so the fragment manager can look it up by that name.
        dialogFragment.show(activity.getSupportFragmentManager(), RegisterDownLineDialog.class.getName());
    }
}
