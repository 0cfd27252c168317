/*
 * Fetches the saved payment cards with the short login fields and returns the server's list
 * directly, without caching it.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetIxviLinCardsRequest extends AbstractRequest<IxviLinCard.List,DepositService> {

    public GetIxviLinCardsRequest(@NonNull Context context) {
        super(context, "GetIxvilinCards", IxviLinCard.List.class, DepositService.class);
    }

    @Override
    public IxviLinCard.List loadDataFromNetwork() throws Exception {
        return getService().getIxviLinCards(getShortLoginParams());
    }
}
