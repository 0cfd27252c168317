/*
 * Main-menu entry built on AbstractMainMenuItem that supplies the shop tab's title, icon and
 * statistics string, and creates a new ShopFragment for it.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.shop.ShopFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OnlineShopMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_shop;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_shop;
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_online_shop;
    }

    /**
     * Returns a fresh ShopFragment on every call and does not use the context.
     */
    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new ShopFragment();
    }
}
