/*
 * Shows a checkout form for the items in the shopping cart Realm, lets the user pick a province,
 * city and courier from the shipping info rows in that Realm, requests the shipping cost, and
 * hands the order to OrderDetailsPresenter for payment. All form data lives in a serializable
 * State whose SubmitOrder is filled from preferences and the newest saved order on a fresh start,
 * read back from the bundle after recreation, and refreshed from the text fields before saving or
 * paying. The three choices cascade: a new province clears the city, and a new city clears or
 * auto-fills the courier. A courier change drops the shipping cost and requests a new one. The
 * Realm opened in onAttach is queried throughout and closed in onDetach.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.buydeposit.BuyBalanceInteractorImpl;
import com.zalnovia.mkios.business.products.OrderDetailsInteractorImpl;
import com.zalnovia.mkios.business.userinfo.IUserInfoInteractor;
import com.zalnovia.mkios.data.repositories.buybalance.BuyBalanceRepositoryImpl;
import com.zalnovia.mkios.data.repositories.buybalance.DepositDBRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.products.OrderResultMessage;
import com.zalnovia.mkios.domain.products.RealmShippingInfoItem;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.domain.products.RealmSubmitOrder;
import com.zalnovia.mkios.domain.products.ShippingCost;
import com.zalnovia.mkios.domain.products.ShippingInfoItem;
import com.zalnovia.mkios.domain.products.SubmitOrder;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.products.GetShippingCostRequest;
import com.zalnovia.mkios.network.products.GetShippingInfoRequest;
import com.zalnovia.mkios.network.products.MakeOrderRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.update.Sequence;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderDetailsFragment extends GeneralFragment
        implements IOrderDetailsView, View.OnClickListener, RealmChangeListener, TextView.OnEditorActionListener {

    /**
     * Both request codes are taken from Sequence when the class loads and given to
     * BuyBalanceInteractorImpl, so results for those launches come back through onActivityResult
     * to the presenter.
     */
    private static final int REQ_OPEN_CREDIT_CARD = Sequence.get().nextInt();
    private static final int REQ_OPEN_IXVILIN = Sequence.get().nextInt();

    private static final String ARG_STATE = "state";

    private Realm mRealm;
    @NonNull
    private OrderDetailsPresenter mPresenter;

    private EditText mNameView, mEmailView, mAddressView, mZipCodeView, mPhoneView, mNoteView;
    private View mProvinceLayout, mCityLayout, mCourierLayout;
    private TextView mProvinceView, mCityView, mCourierView;
    private TextView mTotalItemsView, mTotalWeightView, mCostView, mShippingCostView, mTotalCostView;
    private View mPayViaCardBtn, mPayBtn, mCancelBtn;
    @Nullable
    private Dialog mSelectionDialog;

    /**
     * Everything that must survive recreation sits here and is written to the bundle under
     * ARG_STATE.
     */
    private State mState = new State();
    /**
     * Distinct province names from the shipping info rows, sorted; the same list instance is
     * cleared and refilled by setupProvinces.
     */
    private List<String> mProvinces = new ArrayList<>();

    /**
     * Stays 0 until onViewCreated reads the stored balance; passed to the presenter on both pay
     * buttons.
     */
    private Integer mUserBalanceValue = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The presenter and its interactor chain are built in each onAttach, so they exist before
        // onViewStateRestored hands them the saved bundle.
        mPresenter = new OrderDetailsPresenter(activity, this,
                new OrderDetailsInteractorImpl(activity,
                        new BuyBalanceInteractorImpl(activity,
                                REQ_OPEN_CREDIT_CARD,
                                REQ_OPEN_IXVILIN,
                                new BuyBalanceRepositoryImpl(),
                                IUserInfoInteractor.STUB,
                                new UserInfoRepositoryImpl(activity),
                                new DepositDBRepositoryImpl())));

        // This Realm holds both the cart items and the shipping info rows queried below; it stays
        // open until onDetach.
        mRealm = Realm.getInstance(activity, "shopping_card.realm");
        setupProvinces();
    }

    private void setupProvinces() {
        // A set drops repeated state names, since each row is one state, city and courier
        // combination; the list is then sorted for the dialog.
        Set<String> provinces = new HashSet<>();
        for (RealmShippingInfoItem item : mRealm.allObjects(RealmShippingInfoItem.class)) {
            provinces.add(item.getState());
        }

        mProvinces.clear();
        mProvinces.addAll(provinces);
        Collections.sort(mProvinces);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPresenter.onViewStateRestored(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and not attached; the lint warning for that is suppressed
        // above.
        return inflater.inflate(R.layout.fmt_order_details, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferenceSettings settings = PreferenceSettings.from(getActivity());
        // The balance is both shown in the header and kept for the pay actions.
        mUserBalanceValue = settings.getBalance();

        ((TextView) view.findViewById(R.id.user_name)).setText(settings.getLogin());
        ((TextView) view.findViewById(R.id.user_balance))
                .setText(getString(R.string.rp_price, String.valueOf(mUserBalanceValue)));

        mPayBtn = view.findViewById(R.id.order_submit);
        mPayViaCardBtn = view.findViewById(R.id.order_submit_via_card);
        mCancelBtn = view.findViewById(R.id.b_cancel);

        mNameView = (EditText) view.findViewById(R.id.order_user_name);
        mEmailView = (EditText) view.findViewById(R.id.order_email);
        mAddressView = (EditText) view.findViewById(R.id.order_address);
        mZipCodeView = (EditText) view.findViewById(R.id.order_zip_code);
        mPhoneView = (EditText) view.findViewById(R.id.order_phone);
        mNoteView = (EditText) view.findViewById(R.id.order_note);

        mProvinceLayout = view.findViewById(R.id.order_province_layout);
        mProvinceView = (TextView) view.findViewById(R.id.order_province);
        mCityLayout = view.findViewById(R.id.order_city_layout);
        mCityView = (TextView) view.findViewById(R.id.order_city);
        mCourierLayout = view.findViewById(R.id.order_courier_layout);
        mCourierView = (TextView) view.findViewById(R.id.order_courier);

        mTotalItemsView = (TextView) view.findViewById(R.id.order_total_items);
        mTotalWeightView = (TextView) view.findViewById(R.id.order_total_weight);
        mCostView = (TextView) view.findViewById(R.id.order_cost);
        mShippingCostView = (TextView) view.findViewById(R.id.order_shipping_cost);
        mTotalCostView = (TextView) view.findViewById(R.id.order_total_cost);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved State wins over prefilled values; if the bundle has no entry for ARG_STATE the
        // null check below falls back to an empty State.
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        } else {
            initializeFields();
        }

        if (mState == null) {
            mState = new State();
        }

        mNameView.setText(mState.mOrder.getName());
        mEmailView.setText(mState.mOrder.getEmail());
        mAddressView.setText(mState.mOrder.getAddress());
        mZipCodeView.setText(mState.mOrder.getZipCode());
        mPhoneView.setText(mState.mOrder.getPhone());
        mNoteView.setText(mState.mOrder.getNote());

        mProvinceView.setText(mState.mOrder.getProvince());
        mCityView.setText(mState.mOrder.getCity());
        mCourierView.setText(mState.mOrder.getCourier());

        // Cart lines are never taken from the saved State: they are rebuilt from the cart Realm
        // each time, so changes to the cart since saving are picked up before the totals are
        // computed.
        mState.mOrder.getItems().clear();
        for (RealmShoppingCardItem item : mRealm.where(RealmShoppingCardItem.class).findAll()) {
            mState.mOrder.getItems().add(new SubmitOrder.OrderItem(item));
        }

        // Must run after the items are copied in, because the subtitle and the totals below are
        // read from the order right after.
        mState.mOrder.initItems();

        ActionBar ab = getGeneralActivity().getSupportActionBar();
        if (ab != null) {
            ab.setSubtitle(getString(R.string.subtitle_card,
                    mState.mOrder.getProductsPrice(), mState.mOrder.getTotalItems()));
        }

        mTotalItemsView.setText(String.valueOf(mState.mOrder.getTotalItems()));
        mTotalWeightView.setText(String.valueOf(mState.mOrder.getTotalWeight()));
        mCostView.setText(String.valueOf(mState.mOrder.getProductsPrice()));

        setupCostFields();
    }

    /**
     * Name and email come from preferences first; if any order was saved before, the newest one by
     * orderDate (descending sort) is then copied into the order through updateFromRealm. The
     * orders Realm is only opened for this read and closed at once.
     */
    private void initializeFields() {
        PreferenceSettings settings = PreferenceSettings.from(getActivity());

        mState.mOrder.setName(settings.getContact());
        mState.mOrder.setEmail(settings.getEmail());

        Realm realm = Realm.getInstance(getActivity(), "orders.realm");
        RealmResults<RealmSubmitOrder> orders = realm.where(RealmSubmitOrder.class).findAll();
        if (!orders.isEmpty()) {
            orders.sort("orderDate", false);
            mState.mOrder.updateFromRealm(orders.first());
        }

        realm.close();
    }

    /**
     * With a known shipping cost the cost and total are shown and the total is reported to the
     * presenter; with none both fields are blanked and the presenter is not told.
     */
    private void setupCostFields() {
        if (mState.mOrder.getShippingCost() != null) {
            mShippingCostView.setText(String.valueOf(mState.mOrder.getShippingCost()));
            mTotalCostView.setText(String.valueOf(mState.mOrder.getTotalPrice()));
            mPresenter.onTotalPriceUpdated(mState.mOrder.getTotalPrice());
        } else {
            mShippingCostView.setText(null);
            mTotalCostView.setText(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The loaded flag is part of State, so after rotation the shipping info request is not
        // sent again.
        if (!mState.mShippingInfoLoaded) {
            // A blocking loader is shown only when there are no shipping info rows yet; otherwise
            // the user can keep choosing from the existing rows while the request runs.
            if (mRealm.where(RealmShippingInfoItem.class).findAll().isEmpty()) {
                showLoader(null, false);
            }

            getSpiceManager().execute(new GetShippingInfoRequest(getActivity()),
                    new SimpleRequestListener<ShippingInfoItem.List>(getGeneralActivity()) {
                        @Override
                        public void onRequestSuccess(ShippingInfoItem.List result) {
                            super.onRequestSuccess(result);
                            mState.mShippingInfoLoaded = true;
                        }
                    });
        }

        // Runs on every start; it does nothing unless the cost is unknown and province, city and
        // courier are all set.
        loadShippingCost();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here and removed in onPause, so clicks, editor actions and Realm
        // changes are handled only while the fragment is resumed.
        mRealm.addChangeListener(this);

        mPayBtn.setOnClickListener(this);
        mPayViaCardBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mProvinceLayout.setOnClickListener(this);
        mCityLayout.setOnClickListener(this);
        mCourierLayout.setOnClickListener(this);

        mEmailView.setOnEditorActionListener(this);
        mPhoneView.setOnEditorActionListener(this);
    }

    @Override
    public void onPause() {
        mRealm.removeChangeListener(this);

        mPayViaCardBtn.setOnClickListener(null);
        mPayBtn.setOnClickListener(null);
        mCancelBtn.setOnClickListener(null);

        mProvinceLayout.setOnClickListener(null);
        mCityLayout.setOnClickListener(null);
        mCourierLayout.setOnClickListener(null);

        mEmailView.setOnEditorActionListener(null);
        mPhoneView.setOnEditorActionListener(null);

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the current text fields into the order first, otherwise typed but unsaved text
        // would be lost on recreation.
        applyAndGetOrderData();

        outState.putSerializable(ARG_STATE, mState);
        // The presenter keeps its own data in the same bundle and reads it back in
        // onViewStateRestored.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        // Closes the Realm opened in onAttach and dismisses a picker still on screen.
        mRealm.close();
        if (mSelectionDialog != null && mSelectionDialog.isShowing()) {
            mSelectionDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (view == mProvinceLayout) {
            onProvinceSelected();
        } else if (view == mCityLayout) {
            onCitySelected();
        } else if (view == mCourierLayout) {
            onCourierSelected();

        } else if (view == mPayBtn) {
            // Both pay actions send the balance read in onViewCreated and an order freshly updated
            // from the text fields.
            mPresenter.onPayClicked(mUserBalanceValue, applyAndGetOrderData());
        } else if (view == mPayViaCardBtn) {
            mPresenter.onPayViaCreditCardClicked(mUserBalanceValue, applyAndGetOrderData());

        } else if (view == mCancelBtn) {
            StatUtils.logEvent(getString(R.string.stat_sp_cancel_order));
            getActivity().finish();
        }
    }

    @Override
    public void showConfDialog(@NonNull String message, int reqId, @Nullable Bundle data) {
        ConfirmationDialog.showSingle(getFragmentManager(), message, reqId, data);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showLoader(null);
        } else {
            hideLoader();
        }
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestId) {
        startActivityForResult(intent, requestId);
    }

    @Override
    public void startTransaction(@NonNull SubmitOrder orderData) {
        StatUtils.logEvent(getString(R.string.stat_sp_make_order));

        showLoader(null);
        // On success the server message is shown as a toast, RESULT_OK is set and the activity
        // finishes.
        getSpiceManager().execute(new MakeOrderRequest(getActivity(), orderData),
                new SimpleRequestListener<OrderResultMessage>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(OrderResultMessage result) {
                        super.onRequestSuccess(result);
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();

                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void enablePayViaCardBtn(boolean payViaCardAvailable) {
        mPayViaCardBtn.setEnabled(payViaCardAvailable);
    }

    @Override
    public void showAlertMessage(@NonNull String message) {
        // The message is rendered as HTML, so markup in it is formatted rather than shown
        // literally.
        new AlertDialog.Builder(getActivity())
                .setMessage(Html.fromHtml(message))
                .setNeutralButton(R.string.yes, null)
                .create().show();
    }

    /**
     * Confirmation results from ConfirmationDialog are passed on unchanged; the presenter decides
     * what the request id means.
     */
    public void onEvent(@NonNull OnConfirmEvent event) {
        mPresenter.onConfirmationEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void onProvinceSelected() {
        showSelectionDialog(mProvinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onProvinceSelected(mProvinces.get(i));
            }
        });
    }

    /**
     * Does nothing until a province is chosen; the cities offered are the distinct, sorted cities
     * of the rows for that province.
     */
    private void onCitySelected() {
        if (!TextUtils.isEmpty(mState.mOrder.getProvince())) {
            List<RealmShippingInfoItem> items = mRealm.where(RealmShippingInfoItem.class)
                    .equalTo("state", mState.mOrder.getProvince())
                    .findAll();

            Set<String> citiesSet = new HashSet<>();
            for (RealmShippingInfoItem item : items) {
                citiesSet.add(item.getCity());
            }

            final List<String> cities = new ArrayList<>();
            cities.addAll(citiesSet);
            Collections.sort(cities);

            showSelectionDialog(cities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onCitySelected(cities.get(i));
                }
            });
        }
    }

    private void onCourierSelected() {
        final List<String> couriers = getCouriers();
        if (!couriers.isEmpty()) {
            showSelectionDialog(couriers, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onCourierSelected(couriers.get(i));
                }
            });
        }
    }

    /**
     * Returns the distinct, sorted couriers for the chosen province and city, or an immutable
     * empty list when either is unset.
     */
    @NonNull
    private List<String> getCouriers() {
        List<String> couriers;
        if (!TextUtils.isEmpty(mState.mOrder.getProvince()) && !TextUtils.isEmpty(mState.mOrder.getCity())) {
            List<RealmShippingInfoItem> items = mRealm.where(RealmShippingInfoItem.class)
                    .equalTo("state", mState.mOrder.getProvince())
                    .equalTo("city", mState.mOrder.getCity())
                    .findAll();

            Set<String> couriersSet = new HashSet<>();
            for (RealmShippingInfoItem item : items) {
                couriersSet.add(item.getCourier());
            }

            couriers = new ArrayList<>();
            couriers.addAll(couriersSet);
            Collections.sort(couriers);
        } else {
            couriers = Collections.emptyList();
        }
        return couriers;
    }

    /**
     * Any picker already showing is dismissed first, so at most one is open; the reference is kept
     * so onDetach can dismiss it.
     */
    private void showSelectionDialog(List<String> originItems, DialogInterface.OnClickListener listener) {
        final CharSequence[] items = new CharSequence[originItems.size()];
        for (int index = 0; index < originItems.size(); index++) {
            items[index] = originItems.get(index);
        }

        if (mSelectionDialog != null && mSelectionDialog.isShowing()) {
            mSelectionDialog.dismiss();
        }

        mSelectionDialog = new AlertDialog.Builder(getActivity())
                .setItems(items, listener)
                .create();
        mSelectionDialog.show();
    }

    /**
     * Clearing the city cascades to the courier and the shipping cost, and the city picker then
     * opens for the new province. With a null province, as from onChange, the city picker step
     * does nothing because the province is empty.
     */
    private void onProvinceSelected(@Nullable String province) {
        mState.mOrder.setProvince(province);
        mProvinceView.setText(mState.mOrder.getProvince());

        onCitySelected(null);
        onCitySelected();
    }

    /**
     * Passing null to onCourierSelected lets it auto-pick a sole courier for the new city, or
     * clear the courier otherwise.
     */
    private void onCitySelected(@Nullable String city) {
        mState.mOrder.setCity(city);
        mCityView.setText(mState.mOrder.getCity());

        onCourierSelected(null);

        mAddressView.requestFocus();
        showKeyboard(getActivity(), mAddressView);
    }

    private void onCourierSelected(@Nullable String courier) {
        // With no courier chosen, take the only available one, if there is exactly one
        if (TextUtils.isEmpty(courier)) {
            List<String> couriers = getCouriers();
            if (couriers.size() == 1) {
                courier = couriers.get(0);
            }
        }

        // Example: the province is A and the city B, with only courier X. Picking B calls this
        // with null, getCouriers gives [X], so courier becomes X. X differs from the stored
        // courier, so the cost is cleared and the fields blanked, and loadShippingCost then
        // requests the cost for A, B and X.
        if (!TextUtils.equals(courier, mState.mOrder.getCourier())) {
            mState.mOrder.setShippingCost(null);
            setupCostFields();
        }
        mState.mOrder.setCourier(courier);
        mCourierView.setText(mState.mOrder.getCourier());

        loadShippingCost();

        mNoteView.requestFocus();
        showKeyboard(getActivity(), mNoteView);
    }

    private void loadShippingCost() {
        // A cost already known is not fetched again; it is only set to null by a courier change
        // above.
        if (mState.mOrder.getShippingCost() == null) {
            if (!TextUtils.isEmpty(mState.mOrder.getProvince())
                    && !TextUtils.isEmpty(mState.mOrder.getCity())
                    && !TextUtils.isEmpty(mState.mOrder.getCourier())) {

                RealmShippingInfoItem shippingInfoItem = mRealm.where(RealmShippingInfoItem.class)
                        .equalTo("state", mState.mOrder.getProvince())
                        .equalTo("city", mState.mOrder.getCity())
                        .equalTo("courier", mState.mOrder.getCourier())
                        .findFirst();

                // Nothing is requested when no row matches all three values. The matched row also
                // supplies the order's country.
                if (shippingInfoItem != null) {
                    mState.mOrder.setCountry(shippingInfoItem.getCountry());

                    getSpiceManager().execute(new GetShippingCostRequest(getActivity(),
                                    mState.mOrder.getTotalWeight(), new ShippingInfoItem(shippingInfoItem)),
                            new SimpleRequestListener<ShippingCost>(getGeneralActivity()) {
                                // A failed cost request leaves any loader in place, and the cost
                                // stays null so a later start or courier change tries again.
                                @Override
                                protected boolean removeLoaderOnFailure() {
                                    return false;
                                }

                                @Override
                                public void onRequestSuccess(ShippingCost result) {
                                    mState.mOrder.setShippingCost(result.getCost());
                                    setupCostFields();
                                }
                            });
                }
            }
        }
    }

    /**
     * Writes the six text fields into the order and returns that same SubmitOrder instance held in
     * State, not a copy.
     */
    private SubmitOrder applyAndGetOrderData() {
        mState.mOrder.setName(mNameView.getText().toString());
        mState.mOrder.setEmail(mEmailView.getText().toString());
        mState.mOrder.setAddress(mAddressView.getText().toString());
        mState.mOrder.setZipCode(mZipCodeView.getText().toString());
        mState.mOrder.setPhone(mPhoneView.getText().toString());
        mState.mOrder.setNote(mNoteView.getText().toString());

        return mState.mOrder;
    }

    /**
     * Runs after writes to the Realm opened in onAttach. The province list is rebuilt, and if the
     * chosen province has no rows left, the province, city and courier are all cleared through
     * onProvinceSelected(null).
     */
    @Override
    public void onChange() {
        setupProvinces();

        if (!TextUtils.isEmpty(mState.mOrder.getProvince()) && !mProvinces.contains(mState.mOrder.getProvince())) {
            onProvinceSelected(null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next on the email field opens the province picker. On the phone field it opens the
        // courier picker only when there is a real choice, more than one courier. Returning false
        // otherwise keeps the default focus move.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v == mEmailView) {
                hideKeyboard(getActivity());
                onProvinceSelected();
                return true;

            } else if (v == mPhoneView) {
                if (getCouriers().size() > 1) {
                    hideKeyboard(getActivity());
                    onCourierSelected();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Held in the bundle through Java serialization, so SubmitOrder and everything it holds must
     * be serializable as well.
     */
    private static class State implements Serializable {

        /**
         * Set only when the shipping info request succeeds; onStart checks it to skip the request.
         */
        private boolean mShippingInfoLoaded;
        private SubmitOrder mOrder = new SubmitOrder();

    }
}
