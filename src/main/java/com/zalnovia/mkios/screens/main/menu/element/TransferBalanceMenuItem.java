/*
 * ADMIN sub-entry, always available and without an icon, that logs a statistics event and starts
 * TransferActivity with an explicit intent.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.transfer.TransferActivity;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TransferBalanceMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.transfer_balance;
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
     * The statistics string is resolved from resources through the activity before the intent is
     * sent. The intent carries no extras, so TransferActivity gets only its class as the target.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_transfer_balance));
        menuActivity.startActivity(new Intent(menuActivity, TransferActivity.class));
    }
}
