/*
 * Deletes a saved payment card by its number.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.network.AbstractRequest;

public class RemoveIxviLinCardRequest extends AbstractRequest<IxviLinCard, DepositService> {
    @NonNull
    private IxviLinCard mCartToRemove;

    public RemoveIxviLinCardRequest(@NonNull Context context, @NonNull IxviLinCard cartToRemove) {
        super(context, "DeleteIxvilinCard", IxviLinCard.class, DepositService.class);
        mCartToRemove = cartToRemove;
    }

    @Override
    public IxviLinCard loadDataFromNetwork() throws Exception {
        // The server's reply is discarded, and the request returns the card object it was built
        // with so the caller can remove that exact item.
        getService().removeIxviLinCard(mCartToRemove.getCardNumber(), getShortLoginParams());
        return mCartToRemove;
    }
}
