/*
 * Edit-mode top-up dialog: its factory passes the template to edit to the shared getInstance, and
 * the title and submit button read as editing a favorite.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.support.annotation.Nullable;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.R;

public class EditFavTopUPDialog extends AbstractFavTopUPDialog {

    public static EditFavTopUPDialog getInstance(@Nullable FavoriteTemplate currentTemplate) {
        return getInstance(new EditFavTopUPDialog(), currentTemplate);
    }

    @Override
    protected int getTitleResID() {
        return R.string.edit_favorite;
    }

}
