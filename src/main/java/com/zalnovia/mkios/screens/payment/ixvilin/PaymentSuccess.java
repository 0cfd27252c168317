/*
 * Holds the result of a payment from the listener; makeTransfer fills in the card registration
 * that was used, so one object describes the whole transfer.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class PaymentSuccess implements Serializable {
    @Nullable
    private RegisterSuccess mCardInfo;

    @Nullable
    public RegisterSuccess getCardInfo() {
        return mCardInfo;
    }

    public void setCardInfo(@Nullable RegisterSuccess cardInfo) {
        mCardInfo = cardInfo;
    }
}
