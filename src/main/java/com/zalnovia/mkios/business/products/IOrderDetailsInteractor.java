/*
 * Adds order-details validation and a card-availability check to the card-payment flow inherited
 * from PayViaCardInteractor for SubmitOrder.
 */
package com.zalnovia.mkios.business.products;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.business.buydeposit.PayViaCardInteractor;
import com.zalnovia.mkios.domain.products.SubmitOrder;

public interface IOrderDetailsInteractor extends PayViaCardInteractor<SubmitOrder> {

    /**
     * Checks params for OrderDetails screen
     */
    @Nullable
    String checkOrderDetailsParams(boolean bonusBal, int currentBal, @NonNull SubmitOrder params);

    /**
     * The amount may be null.
     */
    boolean isPayViaCardAvailable(@Nullable Integer value);
}
