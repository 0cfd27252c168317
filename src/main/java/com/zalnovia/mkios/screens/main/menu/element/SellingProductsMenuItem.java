/*
 * Main-menu entry on AbstractMainMenuItem for selling products that gives the title, icon and
 * statistics string and builds a ProductsFragment.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.products.ProductsFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SellingProductsMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.menu_item_selling_products;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_selling_products;
    }

    /**
     * Each call returns a new ProductsFragment; the context is not read.
     */
    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new ProductsFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_selling_products;
    }
}
