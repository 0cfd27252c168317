/*
 * Entry under OTHER, always available and without an icon, that logs a statistics event and shows
 * a new WishDialog.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.WishDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WishListMenuItem implements MenuItem {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.wishlist;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.OTHER;
    }

    /**
     * Each selection logs stat_menu_wish_list, then creates a separate WishDialog and shows it on
     * the activity's support fragment manager, tagged with WishDialog's class name. A second tap
     * adds another instance rather than reusing the first.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_wish_list));
        WishDialog dialog = new WishDialog();
        dialog.show(menuActivity.getSupportFragmentManager(), WishDialog.class.getName());
    }
}
