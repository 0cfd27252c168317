/*
 * Edits a favourite through the shared add/edit flow; it differs from the add request only in its
 * command name.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

public class EditFavoriteRequest extends AbstractAddEditRequest{

    public EditFavoriteRequest(Context context, String virtualAccount, String action) {
        super(context, "EditVaFavourite", virtualAccount, action);
    }
}
