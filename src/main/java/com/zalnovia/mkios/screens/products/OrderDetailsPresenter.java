/*
 * Validates an order and starts one of two payment routes. For either route, the interactor checks
 * the order, and a non-null error string is shown as an alert instead of going on. Direct payment
 * hands the order back to the view to start the transaction. Card payment instead builds a
 * confirmation message with the total price and passes it, with the order, to a card-payment
 * module. That module also receives the saved-state, confirmation-event and activity-result
 * callbacks, so the host must forward them here for the card flow to finish.
 */
package com.zalnovia.mkios.screens.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.products.IOrderDetailsInteractor;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.products.SubmitOrder;
import com.zalnovia.mkios.screens.module.PayViaCreditCardPresenterModule;
import com.zalnovia.mkios.update.Sequence;

public class OrderDetailsPresenter {
    /**
     * Taken once when the class loads and shared by every presenter; it is the request code given
     * to the card module, and onActivityResult passes every result's code on to that module.
     */
    private static final int REQ_CONF_VIA_CARD = Sequence.get().nextInt();

    @NonNull
    private Context mContext;
    @NonNull
    private IOrderDetailsView mView;
    @NonNull
    private IOrderDetailsInteractor mOrderDetailsInteractor;
    @NonNull
    private PayViaCreditCardPresenterModule<SubmitOrder> mPayViaCardModule;

    public OrderDetailsPresenter(@NonNull Context context, @NonNull IOrderDetailsView view,
                                 @NonNull IOrderDetailsInteractor orderDetailsInteractor) {
        mContext = context;
        mView = view;
        mOrderDetailsInteractor = orderDetailsInteractor;

        // The module gets the same interactor and view as the presenter, so card-flow messages
        // reach the screen directly; it is attached in the constructor and never detached here.
        mPayViaCardModule = new PayViaCreditCardPresenterModule<>(REQ_CONF_VIA_CARD,
                orderDetailsInteractor, new RxSchedulersImpl(), SubmitOrder.class);
        mPayViaCardModule.onAttachView(view);
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        mPayViaCardModule.onViewStateRestored(savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        mPayViaCardModule.onSaveInstanceState(outState);
    }

    public void onPayClicked(int userBalance, @NonNull SubmitOrder submitOrder) {
        // Passing true selects the direct-payment checks; a null result means the order passed and
        // the transaction may start.
        String errorMsg = mOrderDetailsInteractor.checkOrderDetailsParams(true, userBalance, submitOrder);
        if (errorMsg != null) {
            mView.showAlertMessage(errorMsg);
        } else {
            mView.startTransaction(submitOrder);
        }
    }

    public void onPayViaCreditCardClicked(int userBalance, @NonNull SubmitOrder submitOrder) {
        // Same check as onPayClicked but with the flag false, so the two routes differ only in
        // that argument and in what happens on success.
        String errorMsg = mOrderDetailsInteractor.checkOrderDetailsParams(false, userBalance, submitOrder);
        if (errorMsg != null) {
            mView.showAlertMessage(errorMsg);
        } else {
            // The order's total price is filled into the confirmation text before the module shows
            // it.
            String confMsg = mContext.getResources()
                    .getString(R.string.msg_conf_product_via_credit_card, submitOrder.getTotalPrice());
            mPayViaCardModule.showConfirmation(confMsg, submitOrder);
        }
    }

    public void onTotalPriceUpdated(@Nullable Integer totalPrice) {
        // A null total is passed through unchanged; the interactor alone decides whether the card
        // button is enabled.
        mView.enablePayViaCardBtn(mOrderDetailsInteractor.isPayViaCardAvailable(totalPrice));
    }

    public void onConfirmationEvent(@NonNull OnConfirmEvent event) {
        mPayViaCardModule.onConfirmationEvent(event);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        mPayViaCardModule.onActivityResult(requestCode, resultCode, data);
    }
}
