/*
 * Shared flow for adding and editing a virtual account favourite. Subclasses supply only the
 * command name. Each call posts the account and action through addFavorite, then re-downloads the
 * favourites list so the local favourites cache matches the server before the first call's message
 * is returned.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public abstract class AbstractAddEditRequest extends AbstractRequest<SuccessMessage,DepositService> {
    private String mVirtualAccount;
    private String mAction;

    public AbstractAddEditRequest(Context context, String commandName, String virtualAccount, String action) {
        super(context, commandName, SuccessMessage.class, DepositService.class);
        mVirtualAccount = virtualAccount;
        mAction = action;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        SuccessMessage message = getService().addFavorite(mVirtualAccount, mAction, getShortLoginParams());

        // The refresh reuses this request's service and rewrites the cached favourites. If the
        // refresh throws, the exception propagates and the message from the add or edit call is
        // lost, even though that change already reached the server.
        GetFavoritesRequest favoritesRequest = new GetFavoritesRequest(getContext());
        favoritesRequest.loadDataFromNetwork(getService());

        return message;
    }
}
