/*
 * Base dialog for creating or editing a saved favorite: it fills a name field, a number field and
 * an operator spinner, then sends the resulting template to the server. Operator choices come from
 * product prices stored in a local Realm file, and every Realm change rebuilds the spinner through
 * onChange. onStart requests products from the network until one load succeeds. When no local
 * products of the type exist yet, a progress view hides the form until data arrives, or the dialog
 * closes if the request fails. Subclasses supply texts, the favorite and product type, and a
 * number-to-operator lookup.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.event.OnFavoriteUpdateEvent;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.StubRequestListener;
import com.zalnovia.mkios.network.fav.SaveFavoriteRequest;
import com.zalnovia.mkios.network.payment.GetProductsRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public abstract class AbstractAddEditFavDialog extends GeneralDialog implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, RealmChangeListener {

    /**
     * Key under which the template given to getInstance is stored in the arguments bundle; it may
     * map to null for a blank add form.
     */
    private static final String ARG_CURRENT_TEMPLATE = "currentTemplate";
    private static final String STATE_HAS_LOADED = "STATE_HAS_LOADED";

    private EditText mTemplateName;
    private EditText mNumber;
    private Spinner mOperatorSpinner;
    private Button mSubmitBtn;
    private View mCancelBtn;

    /**
     * Set once a products request succeeds and saved across recreation, so a restored dialog does
     * not request products again in onStart.
     */
    private boolean mHasLoaded;

    /**
     * Template the form was opened with, or null for an empty form; onChange reads it to prefill
     * fields and onItemSelected may clear its product id.
     */
    @Nullable
    private FavoriteTemplate mFavoriteTemplate;

    private View mProgress;
    private View mDataLayout;

    /**
     * Shared factory for the concrete subclasses: it stores the template, possibly null, in a
     * fresh arguments bundle so onCreate can read it back, also after the fragment is recreated.
     */
    protected static <D extends DialogFragment> D getInstance(@NonNull D dialog, @Nullable FavoriteTemplate currentTemplate) {
        dialog.setArguments(new Bundle());
        dialog.getArguments().putSerializable(ARG_CURRENT_TEMPLATE, currentTemplate);
        return dialog;
    }

    private Realm mRealm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opened here and closed in onDetach, so the Realm instance lives as long as the fragment
        // is attached; onViewCreated, onStart and onChange all query it.
        mRealm = Realm.getInstance(activity, "payments.realm");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFavoriteTemplate = (FavoriteTemplate) getArguments().getSerializable(ARG_CURRENT_TEMPLATE);
        if (savedInstanceState != null) {
            mHasLoaded = savedInstanceState.getBoolean(STATE_HAS_LOADED, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_edit_favorite_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTemplateName = (EditText) view.findViewById(R.id.et_template_name);
        mNumber = (EditText) view.findViewById(R.id.et_number);
        mOperatorSpinner = (Spinner) view.findViewById(R.id.sp_operators);
        mSubmitBtn = (Button) view.findViewById(R.id.b_submit);
        mCancelBtn = view.findViewById(R.id.b_cancel);
        mProgress = view.findViewById(R.id.pb_products);
        mDataLayout = view.findViewById(R.id.favorite_data_layout);

        ((TextView) view.findViewById(R.id.tv_caption)).setText(getString(getTitleResID()));
        mNumber.setHint(getNumberHintResID());
        mOperatorSpinner.setPromptId(getOperatorPromptID());

        mSubmitBtn.setText(getTitleResID());
        // Fills the spinner and form from what Realm already holds and makes the form visible;
        // onStart runs afterwards and hides the form again when Realm has no products of this
        // type.
        onChange();
    }

    protected abstract int getNumberHintResID();

    protected abstract int getNumberIsEmptyErrorResID();

    protected abstract int getOperatorPromptID();

    protected abstract int getFavoriteType();

    protected abstract int getTitleResID();

    @Override
    public void onStart() {
        super.onStart();
        if (!mHasLoaded) {
            // The count picks the listener: with cached products the form stays usable while the
            // request runs, without them the form waits behind the progress view and a failed load
            // closes the dialog.
            boolean hasProducts = mRealm.where(RealmProductPrice.class).equalTo("type", getProductType().name()).count() > 0;

            if (!hasProducts) {
                mProgress.setVisibility(View.VISIBLE);
                mDataLayout.setVisibility(View.GONE);
            }

            // The listeners only record success or failure; the spinner itself is rebuilt by
            // onChange when Realm reports a change.
            getSpiceManager().execute(new GetProductsRequest(getApplication(), getProductType()),
                    hasProducts ? new LoadProductsListener(this) : new EmptyLoadProductsListener(this)
            );
        }
    }

    @NonNull
    protected abstract RealmProductPrice.Type getProductType();

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and removed in onPause, so neither clicks nor
        // Realm changes reach a paused dialog.
        mOperatorSpinner.setOnItemSelectedListener(this);
        mSubmitBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mRealm.addChangeListener(this);
    }

    @Override
    public void onPause() {
        mRealm.removeChangeListener(this);
        mOperatorSpinner.setOnItemSelectedListener(null);
        mSubmitBtn.setOnClickListener(null);
        mCancelBtn.setOnClickListener(null);
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the load flag so onStart after recreation can skip the request.
        outState.putBoolean(STATE_HAS_LOADED, mHasLoaded);
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelBtn) {
            dismiss();
        } else if (v == mSubmitBtn) {
            // Null means the input passed; the name is checked first, so an empty name is reported
            // even when the number is empty too.
            Integer errorMessageID = null;
            final String templateName = mTemplateName.getText().toString();
            final String number = mNumber.getText().toString();
            // Null when the spinner has no items; TextUtils.isEmpty treats that the same as an
            // empty operator.
            final String operatorName = (String) mOperatorSpinner.getSelectedItem();
            if (TextUtils.isEmpty(templateName)) {
                errorMessageID = R.string.favorite_name_is_empty;
            } else if (TextUtils.isEmpty(number) || TextUtils.isEmpty(operatorName)) {
                errorMessageID = getNumberIsEmptyErrorResID();
            }

            if (errorMessageID != null) {
                showErrorDialog(getString(errorMessageID));
            } else {
                saveToFavorite(templateName, number, operatorName);
            }
        }
    }

    /**
     * Method for send request on saving current template to favorite
     *
     * @param templateName template name
     * @param number       phone number or account id
     * @param operatorName operator's name
     */
    private void saveToFavorite(@NonNull String templateName, @NonNull String number, @NonNull String operatorName) {
        FavoriteTemplate favoriteTemplate;
        // A template without an id counts as new even if one was passed in; only its product id is
        // copied into a fresh object. A template with an id is changed in place and sent as is.
        boolean isNewTemplate = mFavoriteTemplate == null || mFavoriteTemplate.getId() == null;
        if (isNewTemplate) {
            favoriteTemplate = new FavoriteTemplate();
            if (mFavoriteTemplate != null) {
                favoriteTemplate.setProductId(mFavoriteTemplate.getProductId());
            }
        } else {
            favoriteTemplate = mFavoriteTemplate;
        }
        favoriteTemplate.setTemplateName(templateName);
        favoriteTemplate.setPhoneNumber(number);
        favoriteTemplate.setOperator(operatorName);
        favoriteTemplate.setType(getFavoriteType());
        // The loader is shown before the request; the dialog closes only when the save listener
        // gets a non-null list.
        showLoader(null);
        getSpiceManager().execute(new SaveFavoriteRequest(getContext(), favoriteTemplate), new SaveFavoriteListener(this));
    }

    /**
     * Does nothing once the fragment is detached, because the builder needs an activity.
     */
    public void showErrorDialog(String errorMessage) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.error))
                .setMessage(errorMessage)
                .setCancelable(true)
                .create().show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner instead of the view, so the call from selectOperatorByName with a null
        // view works the same.
        String operatorName = (String) mOperatorSpinner.getSelectedItem();
        // Choosing an operator other than the template's, ignoring case, drops the stored product
        // id, since it was resolved for the old operator; for a new template saveToFavorite then
        // copies the null id.
        if (mFavoriteTemplate != null && mFavoriteTemplate.getOperator() != null &&
                !mFavoriteTemplate.getOperator().equalsIgnoreCase(operatorName)) {
            mFavoriteTemplate.setProductId(null);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Selects the first adapter entry equal to the name ignoring case, for example "abc" matches
     * "ABC", and calls onItemSelected directly so the product-id check runs at once. An empty
     * name, missing adapter or unknown name leaves the selection unchanged.
     */
    protected void selectOperatorByName(String operatorName) {
        if (TextUtils.isEmpty(operatorName) || mOperatorSpinner == null || mOperatorSpinner.getAdapter() == null) {
            return;
        }
        //noinspection unchecked
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) mOperatorSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (operatorName.equalsIgnoreCase(adapter.getItem(i))) {
                mOperatorSpinner.setSelection(i);
                onItemSelected(mOperatorSpinner, null, i, 0);
                return;
            }
        }
    }

    protected EditText getNumber() {
        return mNumber;
    }

    @Override
    public void onChange() {
        String previousOperator = (String) mOperatorSpinner.getSelectedItem();
        // A non-empty adapter means this is a rebuild after a Realm change rather than the first
        // fill from onViewCreated.
        boolean isRefresh = mOperatorSpinner.getAdapter() != null && mOperatorSpinner.getAdapter().getCount() > 0;
        ProductPriceOperators productOperators = new ProductPriceOperators(mRealm, getProductType());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, productOperators.getOperatorsList());
        mOperatorSpinner.setAdapter(adapter);
        if (isRefresh) {
            // The form was already filled, so keep the user's input and the chosen operator.
            selectOperatorByName(previousOperator);
        } else if (mFavoriteTemplate != null) {
            mTemplateName.setText(mFavoriteTemplate.getTemplateName());
            mNumber.setText(mFavoriteTemplate.getNumber());

            // Operator lookup order: the operator of the stored product id, then the template's
            // saved operator, then one guessed from the number. A found product operator also
            // overwrites the template's operator, so later onItemSelected comparisons use it.
            String operatorName = TextUtils.isEmpty(mFavoriteTemplate.getProductId()) ? null : productOperators.getOperator
                    (mFavoriteTemplate.getProductId());

            if (TextUtils.isEmpty(operatorName)) {
                operatorName = mFavoriteTemplate.getOperator();
            } else {
                mFavoriteTemplate.setOperator(operatorName);
            }

            if (TextUtils.isEmpty(operatorName)) {
                operatorName = getOperatorNameByNumber(mFavoriteTemplate.getNumber());
            }

            mOperatorSpinner.setSelection(adapter.getPosition(operatorName));
        } else if (adapter.getCount() > 0) {
            mOperatorSpinner.setSelection(0);
        }
        // Every rebuild shows the form, so products arriving in Realm end the waiting state set in
        // onStart.
        mDataLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * @param number phone number or account id
     * @return operator name if depends on number
     */
    protected abstract String getOperatorNameByNumber(String number);

    /**
     * Static nested class, so it reaches the dialog only through its explicit field; the
     * superclass receives the hosting activity.
     */
    private static class SaveFavoriteListener extends SimpleRequestListener<FavoriteTemplate.List> {

        @NonNull
        private AbstractAddEditFavDialog mDialog;

        public SaveFavoriteListener(@NonNull AbstractAddEditFavDialog dialog) {
            super(dialog.getGeneralActivity());
            mDialog = dialog;
        }

        @Override
        public void onRequestSuccess(FavoriteTemplate.List favoriteTemplates) {
            super.onRequestSuccess(favoriteTemplates);
            // A null list leaves the dialog open; otherwise subscribers get the updated favorites
            // and the dialog closes.
            if (favoriteTemplates != null) {
                EventBus.getDefault().post(new OnFavoriteUpdateEvent(favoriteTemplates));
                mDialog.dismiss();
            }
        }
    }

    private static class LoadProductsListener extends StubRequestListener<ProductPrice.List> {

        protected AbstractAddEditFavDialog mDialog;

        public LoadProductsListener(AbstractAddEditFavDialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void onRequestSuccess(ProductPrice.List productPrices) {
            // Marks the load done so later onStart calls skip the request.
            mDialog.mHasLoaded = true;
        }
    }

    private static class EmptyLoadProductsListener extends LoadProductsListener {

        public EmptyLoadProductsListener(AbstractAddEditFavDialog dialog) {
            super(dialog);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // With nothing cached the form cannot be filled, so a failed load shows a toast and
            // closes the dialog; dismissAllowingStateLoss also works after the state was saved.
            Toast.makeText(mDialog.getActivity(), R.string.error_quick_payment, Toast.LENGTH_SHORT).show();
            mDialog.dismissAllowingStateLoss();
        }

        @Override
        public void onRequestSuccess(ProductPrice.List productPrices) {
            super.onRequestSuccess(productPrices);
            // Only hides the progress view; the form becomes visible through onChange.
            mDialog.mProgress.setVisibility(View.GONE);
        }
    }
}
