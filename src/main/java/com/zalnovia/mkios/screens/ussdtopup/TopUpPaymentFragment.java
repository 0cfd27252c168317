/*
 * Drives the USSD top-up form, with a phone-number field and check and submit buttons that are
 * enabled only while the number is non-empty and a product is selected. Edits to the number flow
 * through ValueChangeWatcher, which refreshes the buttons and selects the operator from the
 * number; product-price and product-change callbacks from the base class refresh the same state.
 * Submitting first checks whether accessibility is enabled and may ask about it before showing the
 * USSD confirmation dialog. Replies and the final USSD result arrive as EventBus events, and the
 * result is recorded as a finished payment before switching to the history tab.
 */
package com.zalnovia.mkios.screens.ussdtopup;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.TopUPViaUSSDConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.domain.event.OnTopUpUssdEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.screens.AbstractPaymentFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

public class TopUpPaymentFragment extends AbstractPaymentFragment {
    private static final String ARG_MSISDN = "ARG_MSISDN";
    private static final String ARG_PRODUCT_DATA = "ARG_PRODUCT_DATA";

    /**
     * Drawn from the shared sequence so that OnConfirmEvent replies can be matched to the
     * accessibility dialog this fragment opened.
     */
    private static final int REQ_ACCESSIBILITY_SERVICE_CONF = Sequence.get().nextInt();

    private EditText mPhoneNumberView;
    private View mCheckBtn;
    private View mSubmitBtn;

    /**
     * Attached only between onResume and onPause, which is why other code calls afterTextChanged
     * directly when it needs the update at other times.
     */
    private ValueChangeWatcher mEditTextWatcher = new ValueChangeWatcher();

    public static TopUpPaymentFragment getInstance(PaymentHistoryElement el) {
        return getInstance(new TopUpPaymentFragment(), el);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_top_up_ussd_payment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPhoneNumberView = (EditText)view.findViewById(R.id.et_number);
        mCheckBtn = view.findViewById(R.id.b_check);
        mSubmitBtn = view.findViewById(R.id.b_submit);

        // Only on first creation; after a restore the EditText keeps its own text, so it is not
        // overwritten.
        if (savedInstanceState == null) {
            String msisdn;
            // A history element, when present, supplies the number; otherwise the user's own
            // number is used, and either way its prefix is corrected.
            if (getSelectedElement() != null) {
                msisdn = getSelectedElement().getMsisd();
            } else {
                msisdn = AppTools.getUserMsisdn();
            }
            mPhoneNumberView.setText(AppTools.correctMsisdPrefix(msisdn));

            // The watcher is not attached yet, so it is run by hand to pick the operator for the
            // prefilled number; with a history element this is skipped here.
            if (getSelectedElement() == null) {
                mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPhoneNumberView.addTextChangedListener(mEditTextWatcher);

        mCheckBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Syncs the button state with the current text and product in case they changed while
        // paused.
        onUpdateValue();
    }

    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        mCheckBtn.setOnClickListener(null);

        mPhoneNumberView.removeTextChangedListener(mEditTextWatcher);
        super.onPause();
    }

    @Override
    public void onProductPriceReceived(@NonNull ProductPriceOperators data) {
        super.onProductPriceReceived(data);
        // Without a history element, operator detection is rerun on the current number now that
        // prices exist, which also refreshes the buttons; otherwise only the buttons are
        // refreshed.
        if (getSelectedElement() == null) {
            mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
        } else {
            onUpdateValue();
        }
    }

    @Override
    protected void onProductItemChanged() {
        onUpdateValue();
    }

    @Override
    public void setNumber(@NonNull String number) {
        // Calls that arrive before the view exists are ignored. The explicit watcher call covers
        // the paused state, when the listener is detached.
        if (mPhoneNumberView != null) {
            mPhoneNumberView.setText(number);
            mEditTextWatcher.afterTextChanged(mPhoneNumberView.getText());
        }
    }

    @Override
    protected int getRequestContactId() {
        return MainTabsActivity.REQ_PICK_CONTACT_TOP_UP_USSD;
    }

    @Override
    protected RealmProductPrice.Type getProductType() {
        return RealmProductPrice.Type.TOP_UP;
    }

    @Override
    @Nullable
    public CharSequence formatItem(@NonNull ProductPrice item) {
        return item.getDescription();
    }

    /**
     * Both buttons share one state; for example, text "0812" with no selected product leaves both
     * disabled.
     */
    private void onUpdateValue() {
        final boolean isEnabled = !TextUtils.isEmpty(mPhoneNumberView.getText()) &&
                getSelectedProduct() != null;
        mCheckBtn.setEnabled(isEnabled);
        mSubmitBtn.setEnabled(isEnabled);
    }

    @Override
    public void onClick(View v) {
        if (v == mCheckBtn) {
            onCheckPressed(getSelectedProduct());
        } else if (v == mSubmitBtn) {
            onSubmit(getSelectedProduct(), mPhoneNumberView.getText().toString());
        }
        // Called for every click after the local handling, so that the base class still receives
        // clicks on its own views.
        super.onClick(v);
    }

    private void onCheckPressed(@Nullable ProductPrice productPrice) {
        if (productPrice != null) {
            USSDTools.checkPrice(getActivity(), productPrice);
        }
    }

    private void onSubmit(@Nullable ProductPrice productPrice, @NonNull String msisdn) {
        // The buttons are normally disabled in this case already, but the null product and empty
        // number are checked again here.
        if (productPrice != null && !TextUtils.isEmpty(msisdn)) {
            // Without accessibility, the number and product are packed into the dialog's data
            // bundle so that the reply event can carry them back and resume the flow.
            if (!AppTools.isAccessibilityEnabled(getActivity())) {
                Bundle data = new Bundle();
                data.putString(ARG_MSISDN, msisdn);
                data.putSerializable(ARG_PRODUCT_DATA, productPrice);

                ConfirmationDialog.showSingle(getFragmentManager(),
                        getString(R.string.msg_conf_ussd_intercept, getString(R.string.app_name)),
                        REQ_ACCESSIBILITY_SERVICE_CONF, data);
            } else {
                TopUPViaUSSDConfirmationDialog.show(getFragmentManager(), productPrice, msisdn);
            }
        }
    }

    public void onEventMainThread(OnConfirmEvent event) {
        // Only replies to this fragment's accessibility dialog that still carry their data bundle
        // are handled.
        if (event.getRequestId() == REQ_ACCESSIBILITY_SERVICE_CONF && event.getData() != null) {
            // Confirming opens accessibility settings and stops there; declining continues
            // straight to the top-up confirmation using the values from the bundle.
            if (event.isHasConfirmed()) {
                getActivity().startActivity(AppTools.makeAccessibilitySettingsIntent());
            } else {
                TopUPViaUSSDConfirmationDialog.show(getFragmentManager(),
                        (ProductPrice)event.getData().getSerializable(ARG_PRODUCT_DATA),
                        event.getData().getString(ARG_MSISDN));
            }
        }
    }

    /**
     * Handles the USSD top-up result, passing its message, product id, product name and number to
     * onPaymentFinished.
     */
    public void onEventMainThread(OnTopUpUssdEvent event) {
        onPaymentFinished(0, true, event.getResponseMessage(), event.getProductId(),
                event.getProductName(), event.getMsisdn(), null);
        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private class ValueChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Buttons are refreshed before the operator is selected from the number as currently
            // typed.
            onUpdateValue();
            selectOperatorByPhone(mPhoneNumberView.getText().toString());
        }
    }

    @Override
    protected void onPaymentFinishedPost(@NonNull Activity activity, @NonNull PaymentHistoryElement historyElement) {
        // Switches to the history tab of the USSD top-up screen before the base handling runs.
        OnShowTabEvent.showHistoryTab(USSDTopUpFragment.SCREEN_ID);
        super.onPaymentFinishedPost(activity, historyElement);
    }
}
