/*
 * Controls which optional widgets show on the top-up payment tab and passes the pay-by-card flow
 * to a PayViaCreditCardPresenterModule. The host calls onAttach first and onDetach last. Between
 * those calls, product changes, checkbox toggles and submits update the view. Saved state,
 * confirmation events and activity results go straight through to the module, so this presenter
 * keeps no payment state of its own.
 */
package com.zalnovia.mkios.screens.topup.tabs.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.topup.ITopUpInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.screens.module.PayViaCreditCardPresenterModule;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.update.Sequence;

public class TopUpPaymentPresenter {
    /**
     * Request code taken once per class load from Sequence and handed to the card module at
     * construction.
     */
    private static final int REQ_CONF_TOP_UP_VIA_CREDIT_CARD = Sequence.get().nextInt();

    @NonNull
    private Context mContext;
    @NonNull
    private final PayViaCreditCardPresenterModule<TopUpRequestParams> mPayViaCardModule;
    @NonNull
    private ITopUpPaymentView mView = ITopUpPaymentView.STUB;

    public TopUpPaymentPresenter(@NonNull final Context context,
                                 @NonNull final ITopUpInteractor topUpInteractor,
                                 @NonNull IRxSchedulers schedulers) {
        mContext = context;
        mPayViaCardModule =
                new PayViaCreditCardPresenterModule<>(REQ_CONF_TOP_UP_VIA_CREDIT_CARD, topUpInteractor,
                        schedulers, TopUpRequestParams.class);
    }

    public void onAttach(@NonNull final ITopUpPaymentView view) {
        mView = view;
        // All three optional controls start hidden. onProductItemChanged shows them once a product
        // qualifies.
        mView.showRsCheckbox(false);
        mView.showRsChipsLayout(false);
        mView.showTopUpViaCreditCardButton(false);

        mPayViaCardModule.onAttachView(view);
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        mPayViaCardModule.onViewStateRestored(savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        mPayViaCardModule.onSaveInstanceState(outState);
    }

    public void onDetach() {
        mPayViaCardModule.onDetachView();
        mView = ITopUpPaymentView.STUB;
    }

    public void onShowRsChanged(boolean isChecked) {
        mView.showRsChipsLayout(isChecked);
    }

    public void onProductItemChanged(@Nullable final ProductPrice product, final boolean dataValid) {
        // The chips checkbox appears only for local USSD products. Every product change also
        // unticks it and hides the chips layout, so a selection from the previous product is not
        // carried over.
        boolean chipRsVisible = product != null && product.isLocalUssd();
        mView.showRsCheckbox(chipRsVisible);
        mView.updateShowRsCheckbox(false);
        mView.showRsChipsLayout(false);
        // The card button needs valid data, a non-null price and an int price at or above the
        // minimum from settings. For example, with a minimum of 10000, a price of 10000 shows the
        // button and 9999 hides it.
        boolean topUpViaCardVisible = dataValid && product != null && product.getPrice() != null && product.getPrice().intValue() >= PreferenceSettings.from(mContext).getMinCreditCardAmount();
        mView.showTopUpViaCreditCardButton(topUpViaCardVisible);
    }

    public void onSubmitViaCreditCard(@NonNull TopUpRequestParams topUpRequestParams) {
        // The confirmation text is filled with product name, number and price in that order.
        // getProduct() must be non-null here.
        String confMsg = mContext.getResources().getString(R.string.msg_conf_top_up_via_credit_card,
                topUpRequestParams.getProductName(),
                topUpRequestParams.getMsisdn(),
                topUpRequestParams.getProduct().getPrice());
        mPayViaCardModule.showConfirmation(confMsg, topUpRequestParams);
    }

    public void onConfirmationEvent(@NonNull OnConfirmEvent event) {
        mPayViaCardModule.onConfirmationEvent(event);
    }

    public void onActivityResult(int request, int result, @Nullable Intent data) {
        mPayViaCardModule.onActivityResult(request, result, data);
    }
}
