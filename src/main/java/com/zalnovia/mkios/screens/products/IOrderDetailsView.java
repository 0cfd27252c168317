package com.zalnovia.mkios.screens.products;

import com.zalnovia.mkios.domain.products.SubmitOrder;
import com.zalnovia.mkios.screens.module.PayViaCreditCardView;

/**
 * View for the order details screen: the card-payment view plus the pay-by-card button state.
 */
public interface IOrderDetailsView extends PayViaCreditCardView<SubmitOrder> {

    /**
     * Enables the pay-by-card button when card payment is available for the order total.
     */
    void enablePayViaCardBtn(boolean payViaCardAvailable);
}
