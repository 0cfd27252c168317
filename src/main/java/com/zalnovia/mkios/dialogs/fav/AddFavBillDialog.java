/*
 * Add-mode bill dialog: its factory passes a template, possibly null, to the shared getInstance,
 * and the title and submit button read as adding a favorite.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.support.annotation.Nullable;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.R;

public class AddFavBillDialog extends AbstractFavBillDialog {

    public static AddFavBillDialog getInstance(@Nullable FavoriteTemplate currentTemplate) {
        return getInstance(new AddFavBillDialog(), currentTemplate);
    }

    @Override
    protected int getTitleResID() {
        return R.string.add_favorite;
    }
}
