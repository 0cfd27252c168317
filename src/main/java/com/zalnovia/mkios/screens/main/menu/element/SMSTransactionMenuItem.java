/*
 * Menu node listed under ADMIN that is always available, has no icon and performs nothing when
 * selected. It only supplies the sms_transaction title.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SMSTransactionMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.sms_transaction;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.ADMIN;
    }

    /**
     * Selecting it runs no code, logs no statistics event and opens no screen.
     */
    @Override
    public void onSelect(MainTabsActivity mainTabsActivity) {

    }
}
