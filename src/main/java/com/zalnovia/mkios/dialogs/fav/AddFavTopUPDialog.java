/*
 * Add-mode top-up dialog: its factory passes a template, possibly null, to the shared getInstance,
 * and the title and submit button read as adding a favorite.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.support.annotation.Nullable;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.R;

public class AddFavTopUPDialog extends AbstractFavTopUPDialog {

    public static AddFavTopUPDialog getInstance(@Nullable FavoriteTemplate currentTemplate) {
        return getInstance(new AddFavTopUPDialog(), currentTemplate);
    }

    @Override
    protected int getTitleResID() {
        return R.string.add_favorite;
    }
}
