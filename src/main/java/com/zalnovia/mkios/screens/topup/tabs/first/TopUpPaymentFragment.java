/*
 * Runs the top-up payment screen. It takes a phone number and a selected product, enables the
 * submit buttons only when both are present, and sends the top-up by one of four routes: a direct
 * network request, an SMS confirmation dialog, a credit-card flow run by the presenter, or a local
 * request whose result is run as a USSD code. The presenter is built in onAttach, given this view
 * at the end of onViewCreated and detached in onDestroyView. Click and text listeners live only
 * between onResume and onPause. Confirmation and PIN-setup dialogs answer through
 * onEventMainThread callbacks, which carry the request parameters in a Bundle under ARG_PARAMS so
 * the chip flow can resume after them.
 */
package com.zalnovia.mkios.screens.topup.tabs.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.buydeposit.BuyBalanceInteractorImpl;
import com.zalnovia.mkios.business.topup.TopUpInteractorImpl;
import com.zalnovia.mkios.business.userinfo.UserInfoInteractorImpl;
import com.zalnovia.mkios.data.repositories.buybalance.BuyBalanceRepositoryImpl;
import com.zalnovia.mkios.data.repositories.buybalance.DepositDBRepositoryImpl;
import com.zalnovia.mkios.data.repositories.topup.TopUpRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.TopUPViaSMSConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.event.OnChipRsPinSetUpEvent;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.domain.topup.TopUpLocalResponse;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.topup.TopUpLocalRequest;
import com.zalnovia.mkios.network.topup.TopUpRequest;
import com.zalnovia.mkios.screens.AbstractPaymentFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.social.SocialNetworksDialog;
import com.zalnovia.mkios.screens.social.TopUPSocialNetworksDialog;
import com.zalnovia.mkios.screens.topup.TopUpPaymentTabFragment;
import com.zalnovia.mkios.screens.topup.chiprs.ChipRsHelper;
import com.zalnovia.mkios.screens.topup.chiprs.SetUpChipRsPinDialog;
import com.zalnovia.mkios.screens.topup.chiprs.UpdateChipRsPinDialog;
import com.zalnovia.mkios.settings.JBSettings;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.update.Sequence;

import java.util.Locale;

import rx.functions.Action1;

public class TopUpPaymentFragment extends AbstractPaymentFragment implements ITopUpPaymentView {

    /**
     * Request ids are drawn from Sequence when the class loads. The first two are handed to the
     * buy-balance interactor as activity request codes. The last two tag confirmation dialogs so
     * onEventMainThread can tell their answers apart.
     */
    private static final int REQ_OPEN_CREDIT_CARD_SCREEN = Sequence.get().nextInt();
    private static final int REQ_OPEN_M_SAKU_LIB_SCREEN = Sequence.get().nextInt();

    private static final int REQ_CONF_APPLY_TOP_UP = Sequence.get().nextInt();
    private static final int REQ_CONF_USSD_INTERCEPTION = Sequence.get().nextInt();

    /**
     * Bundle key under which TopUpRequestParams travel into the confirmation and PIN dialogs and
     * come back in their events.
     */
    private static final String ARG_PARAMS = "ARG_PARAMS";

    private View mSubmit;
    private View mSubmitSMS;
    private View mSubmitCreditCard;
    private View mSubmitChipRs;

    private View mPinChipRs;

    private EditText mPhoneNumberView;

    /**
     * Assigned in onAttach, so every later lifecycle call that uses it, including
     * onViewStateRestored and onSaveInstanceState, can rely on it being set.
     */
    @NonNull
    private TopUpPaymentPresenter mPresenter;

    private CheckBox mChipRsCB;
    private View mChipRsLayout;

    /**
     * One shared instance, so the watcher added in onResume is the same object removed in onPause.
     * It is also called directly to force a refresh after the text is set by code.
     */
    private ValueChangeWatcher mEditTextWatcher = new ValueChangeWatcher();

    public static TopUpPaymentFragment getInstance(PaymentHistoryElement element) {
        return TopUpPaymentFragment.getInstance(new TopUpPaymentFragment(), element);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quick_payment_layout;
    }

    @Override
    protected RealmProductPrice.Type getProductType() {
        return RealmProductPrice.Type.TOP_UP;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast to MainTabsActivity here. Attaching this fragment to any other
        // activity type throws ClassCastException.
        mPresenter = new TopUpPaymentPresenter(activity.getApplicationContext(),
                new TopUpInteractorImpl(new TopUpRepositoryImpl(), new BuyBalanceInteractorImpl(activity.getApplicationContext(),
                        REQ_OPEN_CREDIT_CARD_SCREEN,
                        REQ_OPEN_M_SAKU_LIB_SCREEN,
                        new BuyBalanceRepositoryImpl(),
                        new UserInfoInteractorImpl((MainTabsActivity) activity),
                        new UserInfoRepositoryImpl(activity.getApplicationContext()),
                        new DepositDBRepositoryImpl())), new RxSchedulersImpl());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPresenter.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhoneNumberView = (EditText) view.findViewById(R.id.et_number);
        mSubmit = view.findViewById(R.id.b_make_payment);
        mSubmitSMS = view.findViewById(R.id.b_make_payment_via_sms);
        mSubmitCreditCard = view.findViewById(R.id.b_make_payment_via_credit_card);
        mChipRsCB = (CheckBox) view.findViewById(R.id.cb_show_chip_rs);
        mChipRsLayout = view.findViewById(R.id.chip_rs_layout);
        mSubmitChipRs = view.findViewById(R.id.b_make_payment_via_chip_rs);
        mPinChipRs = view.findViewById(R.id.b_chip_rs_pin_change);

        mChipRsCB.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.onShowRsChanged(isChecked));

        // Prefills only on first creation, so a number restored after recreation is not
        // overwritten. A selected element's number wins over the user's own number, and both pass
        // through correctMsisdPrefix.
        if (savedInstanceState == null) {
            String msisdn;
            if (getSelectedElement() != null) {
                msisdn = getSelectedElement().getMsisd();
            } else {
                msisdn = AppTools.getUserMsisdn();
            }
            mPhoneNumberView.setText(AppTools.correctMsisdPrefix(msisdn));
            // The watcher is not attached until onResume, so it is run by hand to set the button
            // state and pick the operator from the prefilled number.
            if (getSelectedElement() == null) {
                mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
            }
        }
        // Attached last, after every view field is found, so any view callback the presenter makes
        // can reach the widgets.
        mPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and cleared in onPause, so clicks and edits
        // are ignored while paused. onUpdateValue then resyncs the buttons with any text set while
        // the watcher was off.
        mPhoneNumberView.addTextChangedListener(mEditTextWatcher);
        mSubmit.setOnClickListener(this);
        mSubmitSMS.setOnClickListener(this);
        mSubmitCreditCard.setOnClickListener(this);
        mSubmitChipRs.setOnClickListener(this);
        mPinChipRs.setOnClickListener(this);
        onUpdateValue();
    }

    @Override
    public void onPause() {
        mPinChipRs.setOnClickListener(null);
        mSubmitChipRs.setOnClickListener(null);
        mSubmit.setOnClickListener(null);
        mSubmitCreditCard.setOnClickListener(null);
        mSubmitSMS.setOnClickListener(null);
        mPhoneNumberView.removeTextChangedListener(mEditTextWatcher);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before super so both end up in the same outState.
        mPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Detached before the view hierarchy is torn down, so the presenter stops calling into
        // views that are going away.
        mPresenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void showTopUpViaCreditCardButton(boolean show) {
        mSubmitCreditCard.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateShowRsCheckbox(boolean checked) {
        mChipRsCB.setChecked(checked);
    }

    @Override
    public void showRsChipsLayout(boolean showLayout) {
        mChipRsLayout.setVisibility(showLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRsCheckbox(boolean show) {
        mChipRsCB.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {
        ConfirmationDialog.showSingle(getFragmentManager(), message, reqId, data);
    }

    @Override
    public void showProgress(boolean show) {
        // A null message is passed to the loader when the presenter asks for progress.
        if (show) {
            showLoader(null);
        } else {
            hideLoader();
        }
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestId) {
        // Started from the activity, so the result reaches the activity rather than this fragment.
        // onEvent below takes OnActivityResult events and forwards them to the presenter.
        getActivity().startActivityForResult(intent, requestId);
    }

    @SuppressWarnings("unused")
    public void onEvent(@NonNull OnActivityResult result) {
        mPresenter.onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
    }

    @Override
    public void showAlertMessage(@NonNull String message) {
        new AlertDialog.Builder()
                .setMessage(message)
                .createAndShow(getFragmentManager());
    }

    @Override
    public void startTransaction(@NonNull TopUpRequestParams creditCardTopUpParams) {
        // The credit-card route ends in the same network top-up request as the main submit button.
        makeTopUpByParams(creditCardTopUpParams);
    }

    @Override
    public void onProductPriceReceived(@NonNull ProductPriceOperators operators) {
        super.onProductPriceReceived(operators);
        // Once prices arrive, a fresh screen reruns the watcher so the operator is picked from the
        // typed number. With a selected element, only the button state is refreshed.
        if (getSelectedElement() == null) {
            mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
        } else {
            onUpdateValue();
        }
    }

    @Override
    protected void onProductItemChanged() {
        onUpdateValue();
        // The presenter gets both the new product and whether the form is now complete.
        mPresenter.onProductItemChanged(getSelectedProduct(), validate());
    }

    private void onUpdateValue() {
        // All four submit buttons share one enabled state. The PIN-change button is left out, so
        // it stays usable without a product or a number.
        boolean enabled = validate();
        mSubmit.setEnabled(enabled);
        mSubmitSMS.setEnabled(enabled);
        mSubmitCreditCard.setEnabled(enabled);
        mSubmitChipRs.setEnabled(enabled);
    }

    private boolean validate() {
        // True only when a product is chosen and the number field is non-empty. For example, a
        // chosen product with an empty field gives false.
        return !(getSelectedProduct() == null || TextUtils.isEmpty(mPhoneNumberView.getText()));
    }

    @Override
    public void setNumber(@NonNull String number) {
        // mPhoneNumberView is only assigned in onViewCreated, so a number that arrives earlier is
        // dropped. Otherwise the watcher runs by hand because text set by code may arrive while it
        // is detached.
        if (mPhoneNumberView != null) {
            mPhoneNumberView.setText(number);
            mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
        }
    }

    @Override
    protected int getRequestContactId() {
        return MainTabsActivity.REQ_PICK_CONTACT_TOP_UP;
    }

    @Override
    protected void onPaymentFinishedPost(@NonNull Activity activity, @NonNull PaymentHistoryElement historyElement) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit throws IllegalStateException.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(new TopUPSocialNetworksDialog(), SocialNetworksDialog.class.getName())
                .commitAllowingStateLoss();
        OnShowTabEvent.showHistoryTab(TopUpPaymentTabFragment.SCREEN_ID);
        super.onPaymentFinishedPost(activity, historyElement);
    }

    @Nullable
    @Override
    public CharSequence formatItem(@NonNull ProductPrice item) {
        // Locale.ENGLISH keeps ASCII digits. A description "Pulsa 10" with price 10000 shows as
        // "Pulsa 10 (Rp.10000)".
        return String.format(Locale.ENGLISH, "%s (Rp.%d)", item.getDescription(), item.getPrice());
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. super.onClick runs after every branch, so the base class
        // still handles its own views.
        if (v == mSubmit) {
            onTopUPTotal();
        } else if (v == mSubmitSMS) {
            onTopUPViaSMS();
        } else if (v == mSubmitCreditCard) {
            onTopUpViaCreditCard();
        } else if (v == mPinChipRs) {
            // Pressing the PIN button passes null params, so setting up a PIN from here starts no
            // top-up afterwards.
            onPinPressed(null);
        } else if (v == mSubmitChipRs) {
            onTopUP(params -> onTopUpViaChipRsPressed(params));
        }
        super.onClick(v);
    }

    private void onTopUPTotal() {
        onTopUP(this::makeTopUpByParams);
    }

    final void makeTopUpByParams(@NonNull TopUpRequestParams params) {
        showLoader(getString(R.string.send_topup_msg), false);
        getSpiceManager().execute(
                new TopUpRequest(getActivity().getApplicationContext(), params),
                new SimpleRequestListener<PaymentHistoryElement>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(PaymentHistoryElement result) {
                        super.onRequestSuccess(result);
                        // A null result leaves the screen as it is, and the success screen and
                        // history tab are skipped.
                        if (result != null) {
                            onPaymentFinishedPost(getActivity(), result);
                        }
                    }
                });

    }

    private void onTopUpViaCreditCard() {
        onTopUP(mPresenter::onSubmitViaCreditCard);
    }

    private void onTopUP(@NonNull Action1<TopUpRequestParams> makeRequest) {
        ProductPrice productElement = getSelectedProduct();
        // Aborts with a toast when the debt widgets are missing, or when debt is checked but the
        // receiver field is empty. For example, debt checked with receiver "" stops here before
        // any params are built.
        if (getDebtView() == null
                || getDebtUser() == null
                || (getDebtView().isChecked()
                && TextUtils.isEmpty(getDebtUser().getText()))) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
            return;
        }

        // With no product or an empty number the press is dropped silently, which normally can't
        // happen because the buttons are disabled in that case.
        if (productElement != null && validate()) {
            // The receiver is always copied from the debt field, even when debt is unchecked. The
            // number is normalised with correctMsisdPrefix.
            TopUpRequestParams params = new TopUpRequestParams.Builder(productElement)
                    .setMsisdn(AppTools.correctMsisdPrefix(mPhoneNumberView.getText().toString()))
                    .setIsDebt(getDebtView().isChecked())
                    .setReceiver(getDebtUser().getText().toString())
                    .build();
            StatUtils.logEvent(getString(R.string.stat_top_up_submit));
            if (getDebtView().isChecked()) {
                StatUtils.logEvent(getString(R.string.stat_top_up_submit_as_debt));
            }
            hideKeyboard(getActivity());
            makeRequest.call(params);
        }
    }

    private void onTopUPViaSMS() {
        ProductPrice productElement = getSelectedProduct();
        if (productElement != null && validate()) {
            StatUtils.logEvent(getString(R.string.stat_top_up_submit_via_sms));
            hideKeyboard(getActivity());
            // Without a registered phone the user is sent to phone registration instead of the SMS
            // dialog, so the top-up is not sent this time.
            if (!PreferenceSettings.from(getActivity()).isHasPhone()) {
                MenuElement.REGISTER_PHONE.onSelect((MainTabsActivity) getGeneralActivity());
            } else {
                TopUPViaSMSConfirmationDialog.show(
                        getGeneralActivity().getSupportFragmentManager(), productElement,
                        AppTools.correctMsisdPrefix(mPhoneNumberView.getText().toString()));
            }
            // When this fragment's target is a dialog, that dialog is closed in both branches.
            if (getTargetFragment() instanceof DialogFragment) {
                ((DialogFragment) getTargetFragment()).dismissAllowingStateLoss();
            }
        }
    }

    final void onTopUpViaChipRsPressed(@NonNull TopUpRequestParams params) {
        // Without accessibility enabled, the user is asked to enable it. Confirming opens the
        // settings through REQ_CONF_USSD_INTERCEPTION, and the params are not kept, so the user
        // must press the button again.
        if (!AppTools.isAccessibilityEnabled(getContext())) {
            ConfirmationDialog.showSingle(getFragmentManager(), getString(R.string.msg_conf_ussd_intercept, getString(R.string.app_name)), REQ_CONF_USSD_INTERCEPTION, null);
        } else {
            // With no stored PIN, the params go to PIN setup and the top-up resumes from
            // OnChipRsPinSetUpEvent. Otherwise a confirmation carries them to
            // REQ_CONF_APPLY_TOP_UP.
            if (TextUtils.isEmpty(JBSettings.from(getContext()).getPin())) {
                onPinPressed(params);
            } else {
                Bundle data = new Bundle();
                data.putSerializable(ARG_PARAMS, params);
                ConfirmationDialog.showSingle(getFragmentManager(), getString(R.string.msg_conf_top_up_via_chip_rs), REQ_CONF_APPLY_TOP_UP, data);
            }
        }
    }

    private void onPinPressed(@Nullable TopUpRequestParams params) {
        // The empty-PIN test decides between first-time setup, which carries the params along, and
        // changing an existing PIN.
        if (TextUtils.isEmpty(JBSettings.from(getContext()).getPin())) {
            Bundle data = new Bundle();
            data.putSerializable(ARG_PARAMS, params);
            SetUpChipRsPinDialog.showInstance(getFragmentManager(), data);
        } else {
            UpdateChipRsPinDialog.show(getFragmentManager());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(@NonNull OnConfirmEvent event) {
        // Declined confirmations are ignored here and never reach the presenter.
        if (event.isHasConfirmed()) {
            // An apply-top-up event with null data fails this test, fails the USSD check and so
            // falls through to the presenter.
            if (event.getRequestId() == REQ_CONF_APPLY_TOP_UP && event.getData() != null) {
                TopUpRequestParams params = (TopUpRequestParams) event.getData().getSerializable(ARG_PARAMS);
                if (params != null) {
                    executeTopUpViaChipRs(params);
                }
            } else if (event.getRequestId() == REQ_CONF_USSD_INTERCEPTION) {
                startActivity(AppTools.makeAccessibilitySettingsIntent());
            } else {
                mPresenter.onConfirmationEvent(event);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(@NonNull OnChipRsPinSetUpEvent event) {
        // Runs the top-up only when the event bundle carries non-null params. The null put by the
        // PIN button ends here with nothing sent.
        if (event.getParams() != null && event.getParams().containsKey(ARG_PARAMS)) {
            TopUpRequestParams params = (TopUpRequestParams) event.getParams().getSerializable(ARG_PARAMS);
            if (params != null) {
                executeTopUpViaChipRs(params);
            }
        }
    }

    /**
     * The local request returns a transaction id and a USSD string, which ChipRsHelper then runs
     * on the device.
     */
    private void executeTopUpViaChipRs(@NonNull TopUpRequestParams params) {
        showLoader(getString(R.string.send_topup_msg), false);
        getSpiceManager().execute(
                new TopUpLocalRequest(getActivity().getApplicationContext(), params),
                new SimpleRequestListener<TopUpLocalResponse>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(TopUpLocalResponse result) {
                        super.onRequestSuccess(result);
                        if (result != null) {
                            ChipRsHelper.executeUssd(TopUpPaymentFragment.this.getContext(), result.getTrxId(), result.getUssd());
                        }
                    }
                });
    }

    /**
     * Only the after-change hook acts. It refreshes the buttons and then picks the operator from
     * the number.
     */
    private class ValueChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onUpdateValue();
            // Reads the field rather than s, so a direct call with any Editable still uses the
            // current number.
            selectOperatorByPhone(mPhoneNumberView.getText().toString());
        }
    }
}
