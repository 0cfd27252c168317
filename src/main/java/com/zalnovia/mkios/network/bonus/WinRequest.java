/*
 * Reports the user's chosen scratch prize to the server. How the request is sent depends on
 * whether the prize is a product.
 */
package com.zalnovia.mkios.network.bonus;

import android.content.Context;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;
import com.zalnovia.mkios.domain.bonus.WinDeliveryData;
import com.zalnovia.mkios.network.AbstractRequest;

import org.jetbrains.annotations.Nullable;

/**
 * Notifies server about chosen prize by user
 */
public class WinRequest extends AbstractRequest<NewBalanceMessage, BonusInterface> {

    private ScratchPrize mPrize;

    /**
     * Required only for product prizes and may be null for any other prize.
     */
    @Nullable
    private WinDeliveryData mDeliveryData;

    public WinRequest(Context context, ScratchPrize prize, @Nullable WinDeliveryData deliveryData) {
        super(context, "ScratchWin", NewBalanceMessage.class, BonusInterface.class);
        mPrize = prize;
        mDeliveryData = deliveryData;
    }

    @Override
    public NewBalanceMessage loadDataFromNetwork() throws Exception {
        // For a prize that is not a product, all five delivery fields are sent empty. The returned
        // balance is saved through updateBalance.
        if (!mPrize.isProduct()) {
            return updateBalance(getService().win(mPrize.getRefId(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    getShortLoginParams()));
        } else {
            // A product prize without delivery data fails before any network call is made.
            if (mDeliveryData == null) {
                throw new Exception("Delivery data is not set for product prize.");
            } else {
                // The product branch returns the message without passing it through updateBalance,
                // so any balance it carries is not saved.
                return getService().win(mPrize.getRefId(),
                        mDeliveryData.getName(),
                        mDeliveryData.getCity(),
                        mDeliveryData.getAddress(),
                        mDeliveryData.getPostcode(),
                        mDeliveryData.getPhone(),
                        getShortLoginParams());
            }
        }
    }
}
