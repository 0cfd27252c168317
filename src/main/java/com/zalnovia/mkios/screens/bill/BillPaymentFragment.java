/*
 * Runs the bill payment form. Each edit to the account or amount field, and each new product price
 * list, passes the current values to BillPaymentPresenter, which turns the check, pay and
 * pay-by-card buttons on or off through IBillPaymentView callbacks. The check button runs a
 * billing check request and writes the returned amount into the form. The pay button goes through
 * the presenter's validation and comes back as startTransaction, which hands the payment to
 * MainTabsActivity with this fragment as the result listener. Confirmation and activity-result
 * events are forwarded to the presenter for the card flow. A finished payment switches the screen
 * to its history tab.
 */
package com.zalnovia.mkios.screens.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.bill.BillPaymentInteractorImpl;
import com.zalnovia.mkios.business.buydeposit.BuyBalanceInteractorImpl;
import com.zalnovia.mkios.business.userinfo.UserInfoInteractorImpl;
import com.zalnovia.mkios.data.repositories.bill.BillPaymentRepositoryImpl;
import com.zalnovia.mkios.data.repositories.buybalance.BuyBalanceRepositoryImpl;
import com.zalnovia.mkios.data.repositories.buybalance.DepositDBRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.billing.BillRequestParams;
import com.zalnovia.mkios.domain.billing.BillingCheckResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.net.bill.pay.PayReceiver;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.billing.BillingCheckRequest;
import com.zalnovia.mkios.screens.AbstractPaymentFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.update.Sequence;

public class BillPaymentFragment extends AbstractPaymentFragment implements View.OnClickListener,
        PayReceiver.PayListener, IBillPaymentView {

    /**
     * Both request codes come from the shared Sequence when the class is initialized. They are
     * passed only to BuyBalanceInteractorImpl.
     */
    private static final int REQ_OPEN_CREDIT_CARD_SCREEN = Sequence.get().nextInt();
    private static final int REQ_OPEN_M_SAKU_LIB_SCREEN = Sequence.get().nextInt();

    @NonNull
    private BillPaymentPresenter mPaymentPresenter;

    /**
     * Views are null until onViewCreated. setNumber is the only method here that checks for this.
     */
    private EditText mAccountID;
    private EditText mAmount;

    private View mCheckBtn;
    private View mPayBtn;
    private View mPayViaCreditCardBtn;

    /**
     * The two watchers behave the same, since each only re-runs onUpdateValue. Keeping one per
     * field pairs each add in onResume with its own remove in onPause.
     */
    private BillPaymentFragment.ValueChangeWatcher mAmountWatcher = new BillPaymentFragment.ValueChangeWatcher();
    private BillPaymentFragment.ValueChangeWatcher mAccountIdWatcher = new BillPaymentFragment.ValueChangeWatcher();

    /**
     * Builds a form tied to a history element. When getSelectedElement() returns one,
     * onViewCreated copies its getMsisd() into the account field.
     */
    public static BillPaymentFragment getInstance(@NonNull PaymentHistoryElement e) {
        return getInstance(new BillPaymentFragment(), e);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fmt_bill_quick_pay;
    }

    @Override
    public void setNumber(@NonNull String number) {
        // Guarded because a number can be delivered before the view is inflated or after it is
        // gone. In that case the number is dropped.
        if (mAccountID!=null)
            mAccountID.setText(number);
    }

    @Override
    protected int getRequestContactId() {
        return MainTabsActivity.REQ_PICK_CONTACT_BILLING;
    }

    @Override
    protected RealmProductPrice.Type getProductType() {
        return RealmProductPrice.Type.BILLING;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new presenter and dependency chain are built on every attach. The host must be a
        // MainTabsActivity, or the cast throws ClassCastException.
        mPaymentPresenter = new BillPaymentPresenter(activity,
                new BillPaymentInteractorImpl(new BillPaymentRepositoryImpl(),
                        new BuyBalanceInteractorImpl(activity, REQ_OPEN_CREDIT_CARD_SCREEN, REQ_OPEN_M_SAKU_LIB_SCREEN
                                , new BuyBalanceRepositoryImpl(), new UserInfoInteractorImpl((MainTabsActivity) getActivity())
                                , new UserInfoRepositoryImpl(activity), new DepositDBRepositoryImpl())),
                new RxSchedulersImpl());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The fragment lifecycle calls this after onViewCreated, so the presenter already has its
        // view when the card module restores its state.
        mPaymentPresenter.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAccountID = (EditText) view.findViewById(R.id.bill_account_id);
        mAmount = (EditText) view.findViewById(R.id.bill_amount);
        mCheckBtn = view.findViewById(R.id.bill_check_btn);

        mPayBtn = view.findViewById(R.id.bill_pay_btn);
        mPayViaCreditCardBtn = view.findViewById(R.id.bill_pay_via_card_btn);
        // This prefill runs before onResume adds the text watchers, so it triggers no update.
        // onResume recomputes the button states anyway.
        if (getSelectedElement() != null) {
            mAccountID.setText(getSelectedElement().getMsisd());
        }
        mPaymentPresenter.onViewCreated(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners live only between onResume and onPause, so no text or click callbacks reach
        // the presenter while the form is paused.
        mAccountID.addTextChangedListener(mAccountIdWatcher);
        mAmount.addTextChangedListener(mAmountWatcher);
        mCheckBtn.setOnClickListener(this);
        mPayBtn.setOnClickListener(BillPaymentFragment.this);
        mPayViaCreditCardBtn.setOnClickListener(BillPaymentFragment.this);
        // Brings the buttons in line with any text set while paused, for example by setNumber or a
        // check result, since no watcher saw those changes.
        onUpdateValue();
    }

    @Override
    public void onPause() {
        mAccountID.removeTextChangedListener(mAccountIdWatcher);
        mAmount.removeTextChangedListener(mAmountWatcher);
        mCheckBtn.setOnClickListener(null);
        mPayBtn.setOnClickListener(null);
        mPayViaCreditCardBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Card-flow state is written before the base class saves its own state.
        mPaymentPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The presenter detaches the card module and switches to its stub view. Callbacks that
        // arrive after this point do nothing.
        mPaymentPresenter.onViewDestroy();
        super.onDestroyView();
    }

    @Override
    public void enableCheckBtn(boolean enabled) {
        mCheckBtn.setEnabled(enabled);
    }

    @Override
    public void enablePayButton(boolean enabled) {
        mPayBtn.setEnabled(enabled);
    }

    @Override
    public void enablePayViaCardButton(boolean enabled) {
        mPayViaCreditCardBtn.setEnabled(enabled);
    }

    @Override
    public void onProductPriceReceived(@NonNull ProductPriceOperators data) {
        super.onProductPriceReceived(data);
        // A new price list can change getSelectedProduct(), so the button states are evaluated
        // again.
        onUpdateValue();
    }

    /**
     * Reads the raw field text without parsing it. The presenter decides validity, so this must
     * only run while the views exist.
     */
    private void onUpdateValue() {
        mPaymentPresenter.onValueUpdated(mAccountID.getText().toString(),
                                         mAmount.getText().toString(),
                                         getSelectedProduct());
    }

    /**
     * Confirmation dialog results are passed through to the presenter's card module.
     */
    public void onEvent(@NonNull OnConfirmEvent event) {
        mPaymentPresenter.onConfirmationEvent(event);
    }

    /**
     * Results from activities started by onStartActivityForResult arrive here as events, because
     * those activities report to the host activity, not to this fragment.
     */
    public void onEvent(@NonNull OnActivityResult event) {
        mPaymentPresenter.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless a product is selected and the account field is non-empty. The
        // buttons are matched by identity, not by view id.
        ProductPrice product = getSelectedProduct();

        if (product != null && !TextUtils.isEmpty(mAccountID.getText())) {

            if (v == mCheckBtn) {
                startCheck(product.getProductId(), mAccountID.getText().toString());
            } else if (v == mPayBtn) {
                mPaymentPresenter.onPayClicked(getBillParameters());
            } else if (v == mPayViaCreditCardBtn) {
                mPaymentPresenter.onPayViaCreditCardClicked(getBillParameters());
            }
        }
        // The base class handler runs for every click, including the ones ignored above.
        super.onClick(v);
    }

    @NonNull
    private BillRequestParams getBillParameters() {
        // Amounts are passed on as raw strings. The debt flag is false when there is no debt view,
        // and the debt user is null when there is no debt user field.
        return new BillRequestParams()
                .setProduct(getSelectedProduct())
                .setAccountId(mAccountID.getText().toString())
                .setAmountValue(mAmount.getText().toString())
                .setDebt(getDebtView() != null && getDebtView().isChecked())
                .setDebtUser(getDebtUser() == null ? null : getDebtUser().getText().toString());
    }

    @Override
    public void startTransaction(@NonNull BillRequestParams billParameters) {
        StatUtils.logEvent(getString(R.string.stat_billing_pay));
        if (billParameters.isDebt())
            StatUtils.logEvent(getString(R.string.stat_billing_pay_as_debt));

        ((MainTabsActivity) getActivity()).startPayLoading(BillPaymentFragment.this,
                billParameters.getProduct().getProductId(),
                billParameters.getProduct().getDescription(),
                billParameters.getAccountId(),
                billParameters.getAmountValue(),
                billParameters.isDebt(),
                billParameters.getDebtUser());
    }

    /**
     * The result listener writes the returned amount into the form. If the fragment is resumed,
     * that edit fires the amount watcher and re-runs the button logic.
     */
    private void startCheck(@NonNull final String productId, @NonNull final String account_id) {
        StatUtils.logEvent(getString(R.string.stat_billing_check));
        this.showLoader(getString(R.string.bill_send_check_msg));
        getSpiceManager().execute(new BillingCheckRequest(getActivity(), productId, account_id), new SimpleRequestListener<BillingCheckResult>(getGeneralActivity()) {

            @Override
            public void onRequestSuccess(BillingCheckResult billingCheckResult) {
                super.onRequestSuccess(billingCheckResult);
                Toast.makeText(getActivity(), billingCheckResult.getMessage(), Toast.LENGTH_LONG).show();
                mAmount.setText(billingCheckResult.getAmount());
            }
        });
    }

    @Override
    public void onPaymentResult(boolean success, String message, String productID, String productName, String accountID) {
        // Every result is forwarded with the same constant 1 as the first argument and null as the
        // last.
        onPaymentFinished(1, success, message, productID, productName, accountID, null);
    }

    @Override
    protected void onPaymentFinishedPost(@NonNull Activity activity, @NonNull PaymentHistoryElement element) {
        // The history tab is requested before the base class does its own post-payment handling.
        OnShowTabEvent.showHistoryTab(BillFragment.SCREEN_ID);
        super.onPaymentFinishedPost(activity, element);
    }

    @Nullable
    @Override
    public CharSequence formatItem(@NonNull ProductPrice element) {
        // Each product is shown as its description followed by its id in parentheses, for example
        // "Water bill (WB1)". This never returns null despite the @Nullable annotation.
        return String.format("%s (%s)", element.getDescription(), element.getProductId());
    }

    @Override
    public void showToast(@NonNull CharSequence message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    @Override
    public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {
        ConfirmationDialog.showSingle(getFragmentManager(), message, reqId, data);
    }

    @Override
    public void showAlertMessage(@NonNull String message) {
        new AlertDialog.Builder().setMessage(message).createAndShow(getFragmentManager());
    }

    @Override
    public void showProgress(boolean shown) {
        if (shown) {
            // Passes null to showLoader, so no message is given.
            showLoader(null);
        } else {
            hideLoader();
        }
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {
        // Started from the activity, so the result goes to the activity's onActivityResult and
        // reaches this form through the OnActivityResult event handler.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Only afterTextChanged does any work. It fires once per edit, including programmatic setText
     * calls made while the watcher is attached.
     */
    private class ValueChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            onUpdateValue();
        }
    }
}
