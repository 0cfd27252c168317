/*
 * Lets the user choose an operator and a product from prices cached in the "payments.realm" Realm
 * database, and handles the result of a payment. onAttach reads the history element passed through
 * getInstance and opens the Realm. onActivityCreated calls onChange, which fills both spinners
 * from the cache. onStart then requests fresh products for getProductType() unless a request has
 * already succeeded. While the fragment is resumed, every Realm change re-runs onChange, and
 * operator and product selection goes through onOperatorSelected. Subclasses supply the layout,
 * the product type, the contact request id and setNumber.
 */
package com.zalnovia.mkios.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.ProductsAdapter;
import com.zalnovia.mkios.dialogs.edc.PaymentHistoryEDCDialogFactory;
import com.zalnovia.mkios.domain.event.OnContactPickedEvent;
import com.zalnovia.mkios.domain.event.OnTransactionSuccessEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.payment.GetProductsRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.HistoryTools;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractPaymentFragment extends GeneralFragment
        implements ProductsAdapter.ItemFormatter,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RealmChangeListener {

    private static final String LOG_TAG = AbstractPaymentFragment.class.getName();
    /**
     * Bundle key under which getInstance stores the history element and onAttach reads it back.
     */
    private static final String ARG_CURRENT = "CURRENT_ELEMENT";

    private Spinner mOperatorsSpinner;

    private Spinner mProductsSpinner;

    private View mChooseContactBtn;

    @Nullable
    private CheckBox mDebtView;

    @Nullable
    private EditText mDebtUser;

    @Nullable
    private View mUpdateProducts;

    @Nullable
    private View mUpdateProgress;

    private View mProgress;

    private View mError;

    /**
     * Element the screen was opened with, or null for a new payment; the contact picker is shown
     * only when it is null.
     */
    private PaymentHistoryElement mSelectedElement;

    private View mDataLayout;

    private Realm mRealm;

    /**
     * Set true only by a successful product request; once true, onStart no longer sends a request.
     */
    private boolean mHasLoaded;

    /**
     * Lets the element's own product be preselected on the first operator application only; later
     * operator changes follow the normal rules.
     */
    private boolean mIsFirstChangeOfOperator = true;

    /**
     * Operator last applied to the products adapter; a repeated selection of the same operator
     * keeps the current product.
     */
    private String mAppliedOperator;

    /**
     * Replaces any existing arguments with a fresh bundle, so call it before the fragment is
     * attached, because onAttach is where the element is read.
     */
    protected static <T extends AbstractPaymentFragment> T getInstance(
            @NonNull T obj, PaymentHistoryElement currentElement) {
        obj.setArguments(new Bundle());
        obj.getArguments().putSerializable(ARG_CURRENT, currentElement);
        return obj;
    }

    @Nullable
    protected CheckBox getDebtView() {
        return mDebtView;
    }

    @Nullable
    protected EditText getDebtUser() {
        return mDebtUser;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            mSelectedElement =
                    (PaymentHistoryElement) getArguments().getSerializable(ARG_CURRENT);
        }
        // The Realm stays open from here until onDetach closes it; the count query in onStart and
        // onChange both depend on it.
        mRealm = Realm.getInstance(activity, "payments.realm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOperatorsSpinner = (Spinner) view.findViewById(R.id.sp_operators);
        mProductsSpinner = (Spinner) view.findViewById(R.id.sp_products);
        mChooseContactBtn = view.findViewById(R.id.b_choose_contact);
        mDebtView = (CheckBox) view.findViewById(R.id.cb_mark_as_debt);
        mDebtUser = (EditText) view.findViewById(R.id.et_debt_receiver);
        mUpdateProducts = view.findViewById(R.id.b_refresh_products);
        mUpdateProgress = view.findViewById(R.id.pb_refresh_products);
        mProgress = view.findViewById(R.id.pb_products);
        mError = view.findViewById(R.id.tv_error_payment_loading);
        mDataLayout = view.findViewById(R.id.lay_quick_payment);

        mChooseContactBtn.setVisibility(getSelectedElement() == null ? View.VISIBLE : View.GONE);

        // The refresh progress view is optional in layouts and starts hidden until a request is
        // running.
        if (mUpdateProgress != null) {
            mUpdateProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the spinners to cached data straight away, so stored products appear before any
        // network result.
        onChange();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts cached rows whose type field equals the enum name of getProductType().
        if (!mHasLoaded) {
            long count = mRealm.where(RealmProductPrice.class)
                    .equalTo("type", getProductType().name())
                    .count();
            boolean hasProducts = count > 0;
            mError.setVisibility(View.GONE);
            // With cached rows, the data stays visible and only the small refresh indicator runs;
            // without them, a full-screen progress replaces the data layout and
            // EmptyLoadProductsListener is used so that a failure shows the error text.
            if (hasProducts) {
                showUpdateProductsProgress(true);
            } else {
                mProgress.setVisibility(View.VISIBLE);
                mDataLayout.setVisibility(View.GONE);
            }
            getSpiceManager().execute(new GetProductsRequest(getActivity(),
                            getProductType()),
                    hasProducts ? new LoadProductsListener(this) :
                            new EmptyLoadProductsListener(this)
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mChooseContactBtn.setOnClickListener(this);
        // Realm changes are applied only while resumed; onResume does not call onChange, so a
        // change made while paused shows only after the next change.
        mRealm.addChangeListener(this);
        if (mDebtView != null) {
            mDebtView.setOnCheckedChangeListener(this);
            // Applies the current checkbox state to the debt receiver field, since the state may
            // have changed while no listener was set.
            onCheckedChanged(mDebtView, mDebtView.isChecked());
        }
        if (mUpdateProducts != null) {
            mUpdateProducts.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        mRealm.removeChangeListener(this);
        mChooseContactBtn.setOnClickListener(null);
        if (mDebtView != null) {
            mDebtView.setOnCheckedChangeListener(null);
        }
        if (mUpdateProducts != null) {
            mUpdateProducts.setOnClickListener(null);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    protected PaymentHistoryElement getSelectedElement() {
        return mSelectedElement;
    }

    @Nullable
    protected String getSelectedOperator() {
        // Returns null before the view exists or when the operators list is empty.
        return mOperatorsSpinner == null ? null : (String) mOperatorsSpinner.getSelectedItem();
    }

    @Nullable
    protected ProductPrice getSelectedProduct() {
        return mProductsSpinner == null ? null : (ProductPrice) mProductsSpinner.getSelectedItem();
    }

    @Override
    public void onChange() {
        // Rebuilds the operator and product lists from the Realm for this product type.
        onProductPriceReceived(new ProductPriceOperators(mRealm, getProductType()));
    }

    /**
     * Hook run whenever the product selection settles, including when the position does not
     * change; empty by default.
     */
    protected void onProductItemChanged() {

    }

    protected abstract int getLayoutResId();

    /* Payment part */

    protected void onProductPriceReceived(@NonNull ProductPriceOperators operators) {
        // A new operators adapter is built on every call, while the products adapter below is
        // reused so that its current state survives a refresh.
        ArrayAdapter<String> operatorsAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, operators.getOperatorsList());
        mOperatorsSpinner.setAdapter(operatorsAdapter);

        final ProductsAdapter adapter;
        if (mProductsSpinner.getAdapter() instanceof ProductsAdapter) {
            adapter = (ProductsAdapter) mProductsSpinner.getAdapter();
            adapter.setOperators(operators);
        } else {
            adapter = new ProductsAdapter(getActivity(), operators, this);
            mProductsSpinner.setAdapter(adapter);
        }

        // Both listeners are replaced on each call and capture the current products adapter.
        mOperatorsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onOperatorSelected(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                adapter.setOperator(null);
            }
        });

        mProductsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onProductItemChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                onProductItemChanged();
            }
        });

        // The operator is looked up from the element's product id first, falling back to the
        // operator name stored on the element.
        String operatorName = mSelectedElement == null ? null :
                operators.getOperator(mSelectedElement.getProductId());
        if (TextUtils.isEmpty(operatorName) && mSelectedElement != null) {
            operatorName = mSelectedElement.getOperatorName();
        }

        // A name that is not in the list is ignored by selectOperatorByName; with no name, the
        // spinner's current operator is applied, as long as the products adapter has items.
        if (!TextUtils.isEmpty(operatorName)) {
            selectOperatorByName(operatorName);
        } else if (!adapter.isEmpty()) {
            onOperatorSelected(adapter);
        }

        // The data layout is shown even when the lists are empty.
        mDataLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
    }

    /**
     * Filters products by the selected operator and chooses the product position. Example: if "A"
     * was applied and "A" is selected again with product 3 showing, position 3 is kept; switching
     * to "B" gives 0. On the first call with an element that has a product id, the adapter's
     * position for that id is used instead. If the target equals the current position,
     * onProductItemChanged is called directly, because setSelection to the same position does not
     * fire the item listener.
     */
    private void onOperatorSelected(ProductsAdapter adapter) {
        String operator = (String) mOperatorsSpinner.getSelectedItem();
        boolean sameOperator = mAppliedOperator != null && mAppliedOperator.equals(operator);
        mAppliedOperator = operator;
        adapter.setOperator(operator);
        int productPos = mProductsSpinner.getSelectedItemPosition();
        int newProductPos = sameOperator ? productPos : 0;
        if (mSelectedElement != null && mIsFirstChangeOfOperator) {
            mIsFirstChangeOfOperator = false;
            if (mSelectedElement.getProductId() != null) {
                newProductPos = adapter.getProductPosition(mSelectedElement.getProductId());
            }
        }
        if (productPos == newProductPos) {
            onProductItemChanged();
        } else {
            mProductsSpinner.setSelection(newProductPos);
        }
    }

    protected void selectOperatorByPhone(String phoneNumber) {
        String operator = getGeneralActivity().getOperatorByPhoneNumber(phoneNumber);
        selectOperatorByName(operator);
    }

    /**
     * Matches case-insensitively and selects the first match; with no match the selection stays
     * unchanged. onOperatorSelected is called directly, and if the spinner listener fires later
     * for the same operator, mAppliedOperator makes that repeat keep the chosen product.
     */
    protected void selectOperatorByName(String operator) {
        if (TextUtils.isEmpty(operator) || mOperatorsSpinner == null ||
                mOperatorsSpinner.getAdapter() == null) {
            return;
        }
        ArrayAdapter<String> adapter =
                (ArrayAdapter<String>) mOperatorsSpinner.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (operator.equalsIgnoreCase(adapter.getItem(i))) {
                mOperatorsSpinner.setSelection(i);
                onOperatorSelected((ProductsAdapter) mProductsSpinner.getAdapter());
                break;
            }
        }
    }


    protected abstract RealmProductPrice.Type getProductType();

    /**
     * On failure shows the message in a dialog; on success saves a history entry with the
     * transaction id parsed from the message, then runs onPaymentFinishedPost.
     */
    @Deprecated
    protected void onPaymentFinished(int operationType, boolean success, String message,
                                   String productId, String productName, String msisd,
                                   @Nullable String serialNumber) {
        if (!success) {
            onPaymentFailed(message);
        } else {
            PaymentHistoryElement element = HistoryTools.savePaymentToDB(
                    getActivity(), operationType, getTransactionID(message),
                    message, productId, productName, msisd, serialNumber);
            onPaymentFinishedPost(getActivity(), element);
        }
    }

    private void onPaymentFailed(@NonNull String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();

    }

    protected void onPaymentFinishedPost(@NonNull Activity activity,
                                         @NonNull PaymentHistoryElement element) {
        // Notifies subscribers of the successful transaction first, then shows the EDC dialog for
        // the saved element.
        EventBus.getDefault().post(new OnTransactionSuccessEvent());
        PaymentHistoryEDCDialogFactory.showEDCDialog(
                getActivity().getSupportFragmentManager(), element);
    }

    /**
     * Tries the "|TRXID|" form first: "OK|TRXID|12345|DONE" gives 12345. An empty or non-numeric
     * value, as in "OK|TRXID||", throws NumberFormatException, which is logged, and the "trx:"
     * lookup through HistoryTools is tried next. Returns null when neither form yields a number.
     */
    private static Long getTransactionID(String mResponse) {
        Long transactionID = null;

        Pattern trannumPattern = Pattern.compile(".*\\|TRXID\\|([^\\|]*).*");

        Matcher trannumMatcher = trannumPattern.matcher(mResponse);
        if (trannumMatcher.find())
            try {
                transactionID = Long.valueOf(trannumMatcher.group(1));
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        if (transactionID == null) {
            Integer trxInt = HistoryTools.findAndParseInt(mResponse, "trx:", " (", 5);
            transactionID = trxInt == null ? null : trxInt.longValue();
        }

        return transactionID;
    }

    /* Update products part */

    private static class LoadProductsListener
            implements RequestListener<ProductPrice.List> {

        /**
         * Shared by all three listeners so they can update the fragment's views and load flag.
         */
        protected AbstractPaymentFragment mPaymentFragment;

        public LoadProductsListener(AbstractPaymentFragment paymentFragment) {
            mPaymentFragment = paymentFragment;
        }

        /**
         * Only hides the refresh indicator; mHasLoaded stays false, so the next onStart retries.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mPaymentFragment.showUpdateProductsProgress(false);
        }

        @Override
        public void onRequestSuccess(ProductPrice.List productPrices) {
            // The returned list is not used here; the spinners are refreshed only through
            // onChange.
            mPaymentFragment.mHasLoaded = true;
            mPaymentFragment.showUpdateProductsProgress(false);
        }
    }

    /**
     * Used for manual refreshes; behaves like LoadProductsListener but also shows a toast on
     * failure.
     */
    private static class UpdateProductsListener
            extends LoadProductsListener {

        public UpdateProductsListener(AbstractPaymentFragment paymentFragment) {
            super(paymentFragment);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            Toast.makeText(mPaymentFragment.getActivity(),
                    mPaymentFragment.getString(R.string.msg_error_update_products),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when the cache is empty; a failure swaps the full-screen progress for the error text
     * and, unlike the parent, leaves the refresh indicator alone.
     */
    private static class EmptyLoadProductsListener extends LoadProductsListener {

        public EmptyLoadProductsListener(AbstractPaymentFragment dialog) {
            super(dialog);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mPaymentFragment.mProgress.setVisibility(View.GONE);
            mPaymentFragment.mError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestSuccess(ProductPrice.List productPrices) {
            super.onRequestSuccess(productPrices);
            // Only hides the progress; the data layout becomes visible only when
            // onProductPriceReceived runs.
            mPaymentFragment.mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mChooseContactBtn) {
            onPickContactClicked();
        } else if (mUpdateProducts != null && v == mUpdateProducts) {
            onUpdateProductsClicked();
        }
    }

    protected void onPickContactClicked() {
        // The request id lets onEventMainThread recognise the contact picked for this fragment.
        AppTools.pickContact(getActivity(), getRequestContactId());
    }

    private void onUpdateProductsClicked() {
        // Hiding the refresh button while the request runs also keeps it from being tapped again
        // until a listener restores it.
        showUpdateProductsProgress(true);
        getSpiceManager().execute(
                new GetProductsRequest(getActivity(), getProductType()),
                new UpdateProductsListener(this));
    }

    private void showUpdateProductsProgress(boolean show) {
        // Does nothing unless the layout has both the refresh button and its progress view.
        if (mUpdateProducts != null && mUpdateProgress != null) {
            mUpdateProducts.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            mUpdateProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected abstract int getRequestContactId();

    public abstract void setNumber(@NonNull String msisdnS);

    /* Event Bus part */

    public void onEventMainThread(@NonNull OnContactPickedEvent event) {
        // Handles only events carrying this fragment's request id, and removes the sticky event so
        // it is not delivered again.
        if (event.getRequest() == getRequestContactId()) {
            String msisdnS = event.getNormalizeMsisdn();
            setNumber(msisdnS);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The debt receiver field is visible only while the debt checkbox is checked.
        if (mDebtUser != null) {
            mDebtUser.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
