/*
 * Adds a favourite through the shared add/edit flow; it differs from the edit request only in its
 * command name.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

public class AddFavoriteRequest extends AbstractAddEditRequest {

    public AddFavoriteRequest(Context context, String virtualAccount, String action) {
        super(context, "AddVaFavourite", virtualAccount, action);
    }
}
