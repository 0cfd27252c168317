/*
 * Always-available ADMIN sub-entry with no icon that logs a statistics event and starts the
 * cash-out screen through CashOutActivity.makeIntent.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.cashout.CashOutActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefundBalanceMenuItem implements MenuItem {

    /**
     * The context is ignored, so the entry is always offered.
     */
    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.refund_balance;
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
     * The event is logged first. Then the intent from CashOutActivity.makeIntent, called with
     * false and null, is started from the menu activity.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_refund_balance));
        menuActivity.startActivity(CashOutActivity.makeIntent(menuActivity, false, null));
    }
}
