/*
 * Event that carries one prize delivery record, set once in the constructor and exposed only
 * through its getter.
 */
package com.zalnovia.mkios.domain.otto;

import com.zalnovia.mkios.domain.bonus.WinDeliveryData;

public class OnDeliveryProductPrizeEvent {

    private WinDeliveryData mDeliveryData;

    public OnDeliveryProductPrizeEvent(WinDeliveryData deliveryData) {
        mDeliveryData = deliveryData;
    }

    public WinDeliveryData getDeliveryData() {
        return mDeliveryData;
    }
}
