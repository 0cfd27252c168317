/*
 * Holds the button rules and parameter checks for the bill payment form. The view starts as a
 * no-op stub, is set in onViewCreated and is reset to the stub in onViewDestroy, so calls outside
 * the view's lifetime do nothing. The pay-by-card flow is delegated to
 * PayViaCreditCardPresenterModule, which receives attach and detach, saved state, confirmation
 * events and activity results in the same order the fragment reports them.
 */
package com.zalnovia.mkios.screens.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.bill.IBillPaymentInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.billing.BillRequestParams;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.screens.module.PayViaCreditCardPresenterModule;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.update.Sequence;

public class BillPaymentPresenter {

    /**
     * The request id used for the pay-by-card confirmation dialog. It is taken from the shared
     * Sequence when the class is initialized.
     */
    public static final int REQ_CONF_PAY_VIA_CARD = Sequence.get().nextInt();

    @NonNull
    private IBillPaymentView mView = IBillPaymentView.STUB;
    @NonNull
    private Context mContext;
    @NonNull
    private IBillPaymentInteractor mBillPaymentInteractor;

    @NonNull
    private final PayViaCreditCardPresenterModule<BillRequestParams> mPayViaCardModule;

    public BillPaymentPresenter(@NonNull Context context, @NonNull IBillPaymentInteractor billPaymentInteractor, @NonNull IRxSchedulers schedulers) {
        mContext = context;
        mBillPaymentInteractor = billPaymentInteractor;

        mPayViaCardModule = new PayViaCreditCardPresenterModule<>(REQ_CONF_PAY_VIA_CARD, billPaymentInteractor, schedulers, BillRequestParams.class);
    }

    public void onViewCreated(@NonNull IBillPaymentView view) {
        mView = view;

        mPayViaCardModule.onAttachView(mView);
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        mPayViaCardModule.onViewStateRestored(savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        mPayViaCardModule.onSaveInstanceState(outState);
    }

    public void onViewDestroy() {
        mPayViaCardModule.onDetachView();
        mView = IBillPaymentView.STUB;
    }


    /**
     * Example with a non-empty account, a product selected and a minimum card amount of 10000: an
     * amount of "" counts as 0, so check is enabled but pay and card are disabled. "5000" enables
     * pay only, while "50000" enables all three buttons. Text that is not a number or is out of
     * int range throws, which disables pay and card but leaves check enabled.
     */
    public void onValueUpdated(@NonNull String account, @NonNull String amountStr, @Nullable ProductPrice selectedProduct) {
        boolean completed = !TextUtils.isEmpty(account) && selectedProduct != null;
        boolean enablePayBtn = completed;
        boolean enablePayViaCreditCardBtn = completed;

        if (completed) {
            try {
                int amount = TextUtils.isEmpty(amountStr) ? 0 : Integer.valueOf(amountStr);
                enablePayBtn = amount > 0;

                int minAllowedForCreditCard = PreferenceSettings.from(mContext).getMinCreditCardAmount();
                enablePayViaCreditCardBtn = (amount > 0) && (amount >= minAllowedForCreditCard);

            } catch (NumberFormatException ex) {
                enablePayBtn = enablePayViaCreditCardBtn = false;
            }

        }
        mView.enableCheckBtn(completed);
        mView.enablePayButton(enablePayBtn);
        mView.enablePayViaCardButton(enablePayViaCreditCardBtn);
    }

    public void onPayClicked(@NonNull BillRequestParams billParameters) {
        // Both pay paths use the interactor's check. If it fails, a mandatory-fields toast is
        // shown and no payment starts.
        if (mBillPaymentInteractor.isBillRequestParamsCorrect(billParameters)) {
            mView.startTransaction(billParameters);
        } else {
            showTopUpIncorrectParams();
        }
    }

    public void onPayViaCreditCardClicked(@NonNull BillRequestParams billParameters) {
        if (mBillPaymentInteractor.isBillRequestParamsCorrect(billParameters)) {
            // The confirmation text is built from the product description, account and amount. The
            // card module shows the dialog and continues when the matching confirmation event
            // arrives.
            String confMsg = mContext.getResources().getString(R.string.msg_conf_bill_via_credit_card, billParameters.getProduct().getDescription(),
                    billParameters.getAccountId(),
                    billParameters.getAmountValue());

            mPayViaCardModule.showConfirmation(confMsg, billParameters);
        } else {
            showTopUpIncorrectParams();
        }
    }

    private void showTopUpIncorrectParams() {
        mView.showToast(mContext.getResources().getString(R.string.mandatory_fields), Toast.LENGTH_LONG);
    }

    public void onConfirmationEvent(@NonNull OnConfirmEvent event) {
        mPayViaCardModule.onConfirmationEvent(event);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        mPayViaCardModule.onActivityResult(requestCode, resultCode, data);
    }
}
