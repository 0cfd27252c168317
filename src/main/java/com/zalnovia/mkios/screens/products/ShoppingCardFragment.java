/*
 * Shows the cart items kept in the "shopping_card.realm" file, lets the user remove one after a
 * confirmation dialog, and keeps the action bar subtitle in step with the cart's total price and
 * item count. Pressing check-out first makes sure each product still has stock. It then groups the
 * cart's attribute values by attribute id and asks the server about one attribute id per request,
 * moving to the next only after a success. OrderActivity opens once no ids are left. The progress
 * of this check lives in a serializable State that survives recreation, and onStart resumes the
 * check when it was still running.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.RealmAttributeItem;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.products.GetProductAttributeRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.view.ProductItemView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ShoppingCardFragment extends GeneralFragment implements ProductItemView.OnCardItemRemoveListener,
        RealmChangeListener, View.OnClickListener {

    /**
     * Bundle keys under which onRemove passes the product id and attribute value through the
     * confirmation dialog; onEvent reads them back.
     */
    private static final String ARG_ATTR_VALUE = "attrId";
    private static final String ARG_PRODUCT_ID = "productId";
    @Nullable
    private MenuItem mBalanceMenu;
    /**
     * Read once from preferences in onActivityCreated and shown in the balance menu item.
     */
    private Integer mUserBalance;
    private Realm mRealm;
    /**
     * Saved in onSaveInstanceState and swapped for the restored copy in onActivityCreated, so a
     * check-out check in progress outlives recreation.
     */
    private State mState = new State();
    private View mCheckOut;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opened on attach and closed in onDetach. It must exist before onViewCreated builds the
        // adapter; every cart query here goes through it.
        mRealm = Realm.getInstance(activity, "shopping_card.realm");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_shopping_card, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCheckOut = view.findViewById(R.id.card_check_out);

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        // The adapter gets the results of a query over all cart items, with this fragment as the
        // listener for remove taps.
        listView.setAdapter(new ShoppingCardAdapter(getActivity(), mRealm.where(RealmShoppingCardItem.class)
                .findAll(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored State replaces the fresh one, keeping the queued attribute ids and the
            // mNeedLoad flag for onStart.
            mState = (State) savedInstanceState.getSerializable("STATE");
        }
        setHasOptionsMenu(true);
        mUserBalance = PreferenceSettings.from(getActivity()).getBalance();
        // Sets the subtitle once at creation; later changes arrive through onChange.
        onUpdateCard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks up a check that was interrupted, for example by recreation, starting with the ids
        // still left in mAttrKeys.
        if (mState.mNeedLoad) {
            checkAttrAndOpenCheckOutScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Realm changes reach onChange only while resumed, so cart edits made while paused do not
        // refresh the subtitle through this listener.
        mRealm.addChangeListener(this);
        mCheckOut.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mRealm.removeChangeListener(this);
        mCheckOut.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STATE", mState);
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onRemove(RealmShoppingCardItem item) {
        Bundle args = new Bundle();
        // An item without an attribute stores only the product id, and onEvent then deletes every
        // cart row of that product.
        args.putString(ARG_PRODUCT_ID, item.getProduct().getProductId());
        if (item.getAttribute() != null) {
            args.putString(ARG_ATTR_VALUE, item.getAttribute().getValue());
        }
        // The user's answer comes back as an OnConfirmEvent tagged with
        // R.id.conf_remove_card_item.
        ConfirmationDialog
                .showSingle(getFragmentManager(), getString(R.string.conf_remove_card_item, item.getProduct()
                                .getDescription(), item.getTotalPrice()),
                        R.id.conf_remove_card_item, args);
    }

    @SuppressWarnings("unused")
    public void onEvent(@NonNull OnConfirmEvent event) {
        // Ignores answers to other dialogs, declined answers, and events without the argument
        // bundle.
        if (event.getRequestId() == R.id.conf_remove_card_item && event.isHasConfirmed() && event.getData() !=
                null) {
            StatUtils.logEvent(getString(R.string.stat_sp_remove_product));
            String productId = event.getData().getString(ARG_PRODUCT_ID);
            String attrValue = event.getData().getString(ARG_ATTR_VALUE);

            if (!TextUtils.isEmpty(productId)) {
                // Deletes by query inside one transaction. Product "A" with value "red" removes
                // only A rows whose attribute value is "red"; with no value it removes every A
                // row.
                mRealm.beginTransaction();
                RealmQuery<RealmShoppingCardItem> querry = mRealm.where(RealmShoppingCardItem.class).equalTo
                        ("product.productId", productId);
                if (!TextUtils.isEmpty(attrValue)) {
                    querry.equalTo("attribute.value", attrValue);
                }
                querry.findAll().clear();
                mRealm.commitTransaction();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.card_actions, menu);
        mBalanceMenu = menu.findItem(R.id.user_balance);
        onUpdateBalance();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onChange() {
        onUpdateCard();
    }

    private void onUpdateCard() {
        // Without an action bar nothing is computed or shown.
        ActionBar ab = getGeneralActivity().getSupportActionBar();
        if (ab != null) {
            RealmResults<RealmShoppingCardItem> items = mRealm.where(RealmShoppingCardItem.class).findAll();
            int totalPrice = 0;
            // Adds up each item's total price; items costing 5000 and 3000 give 8000 and a size of
            // 2 for the subtitle string.
            for (RealmShoppingCardItem item : items) {
                totalPrice += item.getTotalPrice();
            }
            // An empty cart clears the subtitle instead of showing zero.
            if (items.isEmpty()) {
                ab.setSubtitle(null);
            } else {
                ab.setSubtitle(getString(R.string.subtitle_card, totalPrice, items.size()));
            }
        }
    }

    private void onUpdateBalance() {
        // Null until onCreateOptionsMenu has inflated the menu; that method calls this again once
        // the item exists.
        if (mBalanceMenu != null) {
            mBalanceMenu.setTitle(getString(R.string.menu_user_balance, mUserBalance));
        }
    }

    @Override
    public void onClick(View view) {
        StatUtils.logEvent(getString(R.string.stat_sp_make_check_out));
        // Both collections are rebuilt from scratch on every check-out press.
        mState.mAttrKeys.clear();
        mState.mAttrValues.clear();

        RealmProductItem productNotInStock = null;

        // Stops at the first product not in stock. Entries grouped before the break may stay in
        // the map, but mAttrKeys stays empty.
        for (RealmShoppingCardItem item : mRealm.where(RealmShoppingCardItem.class).findAll()) {
            RealmAttributeItem attributeItem = item.getAttribute();
            if (!checkStock(item.getProduct().getProductId())) {
                productNotInStock = item.getProduct();
                break;
            }
            if (attributeItem != null) {
                // Groups value and product name by attribute id; two items sharing id "7" with
                // values "x" and "y" give "7" → [x, y].
                List<AttrValueProduct> values = mState.mAttrValues.get(attributeItem.getId());
                if (values == null) {
                    values = new ArrayList<>();
                    mState.mAttrValues.put(attributeItem.getId(), values);
                }
                values.add(new AttrValueProduct(attributeItem.getValue(), item.getProduct().getDescription()));
            }
        }

        if (productNotInStock != null) {
            mState.mNeedLoad = false;
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.msg_not_in_stock, productNotInStock.getDescription()))
                    .setNeutralButton(android.R.string.ok, null)
                    .create()
                    .show();
        } else {
            mState.mNeedLoad = true;
            // The ids to check are queued in the map's key order; checkAttrAndOpenCheckOutScreen
            // takes the first one per request.
            mState.mAttrKeys.addAll(mState.mAttrValues.keySet());
            checkAttrAndOpenCheckOutScreen();
        }
    }

    /**
     * Opens and closes the separate "products.realm" file on each call. The result is true only if
     * a product with this id exists with stock above zero, so an unknown id counts as out of
     * stock.
     */
    private boolean checkStock(String productId) {
        boolean result = false;
        Realm realm = Realm.getInstance(getActivity(), "products.realm");
        if (realm.where(RealmProductItem.class).equalTo("productId", productId).greaterThan("stock", 0).findFirst
                () != null) {
            result = true;
        }
        realm.close();
        return result;
    }

    /**
     * Runs as a chain: each success removes one id and calls this method again, until the empty
     * queue starts OrderActivity through the host activity with request code 1.
     */
    private void checkAttrAndOpenCheckOutScreen() {
        if (mState.mAttrKeys.isEmpty()) {
            mState.mNeedLoad = false;
            hideLoader();
            getActivity().startActivityForResult(new Intent(getActivity(), OrderActivity.class), 1);
        } else {
            showLoader(null);
            // Removed from the queue only on success. After a failure the id stays queued, but
            // mNeedLoad is false, so onStart does not retry it.
            final String mAttributeId = mState.mAttrKeys.get(0);
            getSpiceManager().execute(new GetProductAttributeRequest(getActivity(), mAttributeId),
                    new SimpleRequestListener<AttributeItem.List>(getGeneralActivity()) {
                        @Override
                        public void onRequestFailure(SpiceException exception) {
                            super.onRequestFailure(exception);
                            mState.mNeedLoad = false;
                        }

                        @Override
                        public void onRequestSuccess(AttributeItem.List result) {
                            // Removes every cart value that the server lists as new. Because
                            // equality looks only at the value, a null product name is enough to
                            // match.
                            mState.mAttrKeys.remove(mAttributeId);
                            List<AttrValueProduct> values = mState.mAttrValues.get(mAttributeId);
                            if (values != null) {
                                for (AttributeItem item : result) {
                                    if (item.isNew()) {
                                        values.remove(new AttrValueProduct(item.getValue(), null));
                                    }
                                }
                            }

                            // The check passes only when the server marked every cart value for
                            // this attribute id as new.
                            if (values != null && values.isEmpty()) {
                                checkAttrAndOpenCheckOutScreen();
                            } else {
                                String errorMessage;
                                // No list for this id gives the generic error; otherwise the
                                // message names the first product and value left.
                                if(values == null){
                                    errorMessage = getString(R.string.msg_check_out_error);
                                }else {
                                    errorMessage = getString(R.string
                                            .msg_attribute_is_used, values.get(0).mProductName, values.get(0).mAttrValue);
                                }
                                                                   
                                mState.mNeedLoad = false;
                                hideLoader();
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(errorMessage)
                                        .setNeutralButton(android.R.string.ok, null)
                                        .create()
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * Pairs an attribute value with the product name so the error message can name the product.
     */
    private static class AttrValueProduct implements Serializable {
        private String mAttrValue;
        private String mProductName;

        private AttrValueProduct(String attrValue, String productName) {
            mAttrValue = attrValue;
            mProductName = productName;
        }

        // Only the attribute value takes part in equality
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AttrValueProduct that = (AttrValueProduct) o;

            // Two null values are equal; otherwise the strings must be equal.
            return !(mAttrValue != null ? !mAttrValue.equals(that.mAttrValue) : that.mAttrValue != null);

        }

        @Override
        public int hashCode() {
            // Hashes the same field that equals compares, so equal objects share a hash.
            return mAttrValue != null ? mAttrValue.hashCode() : 0;
        }
    }

    private static class State implements Serializable {
        private List<String> mAttrKeys = new ArrayList<>();
        /**
         * Attribute id mapped to the cart values using it; filled in onClick and emptied by
         * successful server checks.
         */
        private Map<String, List<AttrValueProduct>> mAttrValues = new HashMap<>();
        /**
         * True while a check-out check is under way; cleared on success, on every error and on a
         * stock failure.
         */
        private boolean mNeedLoad;
    }
}
