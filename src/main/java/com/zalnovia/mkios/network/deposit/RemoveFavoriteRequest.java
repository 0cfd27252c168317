/*
 * Deletes a favourite on the server, then re-downloads the favourites so the local cache drops the
 * removed entry. The delete call's message is returned.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class RemoveFavoriteRequest extends AbstractRequest<SuccessMessage,DepositService> {
    private String mVirtualAccount;

    public RemoveFavoriteRequest(Context context, @NonNull String virtualAccount) {
        super(context, "RemoveVaFavourite", SuccessMessage.class, DepositService.class);
        mVirtualAccount = virtualAccount;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        SuccessMessage message = getService().removeFavorite(mVirtualAccount, getShortLoginParams());

        // If this refresh throws, the delete has already happened on the server, but the caller
        // gets the exception instead of the message.
        GetFavoritesRequest favoritesRequest = new GetFavoritesRequest(getContext());
        favoritesRequest.loadDataFromNetwork(getService());

        return message;
    }
}
