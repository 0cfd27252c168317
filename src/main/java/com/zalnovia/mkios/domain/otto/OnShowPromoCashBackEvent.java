/*
 * Event carrying the id of a promo, stored as given and read back unchanged.
 */
package com.zalnovia.mkios.domain.otto;

public class OnShowPromoCashBackEvent {

    private String mPromoId;

    public OnShowPromoCashBackEvent(String promoId) {
        mPromoId = promoId;
    }

    public String getPromoId() {
        return mPromoId;
    }
}
