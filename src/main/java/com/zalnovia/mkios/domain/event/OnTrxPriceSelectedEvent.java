/*
 * Carries the JBProductPrice chosen by the sender, fixed at construction and handed to receivers
 * by reference through getPrice.
 */
package com.zalnovia.mkios.domain.event;

import com.zalnovia.mkios.domain.jabber.JBProductPrice;

import org.jetbrains.annotations.NotNull;

public class OnTrxPriceSelectedEvent {

    @NotNull
    private JBProductPrice mPrice;

    public OnTrxPriceSelectedEvent(@NotNull JBProductPrice price) {
        mPrice = price;
    }

    @NotNull
    public JBProductPrice getPrice() {
        return mPrice;
    }
}
