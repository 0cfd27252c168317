/*
 * Shows one product's details and lets the user add it, with an optional chosen attribute, to a
 * shopping card stored in Realm. The product and its attribute list arrive as Serializable
 * fragment arguments written by initInstance and read back in onCreate, before onViewCreated binds
 * them to the views. The chosen attribute lives in a small Serializable State that survives
 * recreation; choosing in the spinner updates it and recomputes the shown price. Adding runs one
 * Realm transaction that deletes matching card rows and creates a new one, then posts a close
 * event on the Otto bus. Click and selection listeners are attached only between onResume and
 * onPause.
 */
package com.zalnovia.mkios.screens.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnCloseDialogEvent;
import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.OttoBus;
import com.zalnovia.mkios.tools.StatUtils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductDetailsFragment extends GeneralFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_ATTRIBUTES = "attributes";
    private static final String ARG_STATE = "state";
    private TextView mPrice;
    private View mAddToCard;
    private View mClose;
    private ImageView mPicture;
    /**
     * Null when the fragment was created without a product argument; view binding and card updates
     * check it first.
     */
    @Nullable
    private ProductItem mProduct;
    private ProductAttributeAdapter mAttributeAdapter;
    private Spinner mAttributeSpinner;
    @NotNull
    private AttributeItem.List mAttributes = new AttributeItem.List();
    /**
     * Replaced wholesale by the saved copy in onActivityCreated when the fragment is recreated.
     */
    private State mState = new State();

    public static ProductDetailsFragment getInstance(ProductItem item, AttributeItem.List attributes) {
        return initInstance(new ProductDetailsFragment(), item, attributes);
    }

    /**
     * Generic so any fragment can carry the same product and attribute arguments; it always
     * installs a fresh Bundle, dropping any arguments set earlier.
     */
    public static <T extends Fragment> T initInstance(T fmt, ProductItem item, AttributeItem.List attributes) {
        fmt.setArguments(new Bundle());
        fmt.getArguments().putSerializable(ARG_PRODUCT, item);
        fmt.getArguments().putSerializable(ARG_ATTRIBUTES, attributes);
        return fmt;
    }

    @Nullable
    public static ProductItem getProductItem(Fragment fmt) {
        // Returns null when there is no arguments Bundle or no product stored under the key.
        return fmt.getArguments() == null ? null : (ProductItem) fmt.getArguments().getSerializable(ARG_PRODUCT);
    }

    @NotNull
    public static AttributeItem.List getAttributes(Fragment fmt) {
        // Missing arguments or a missing list both turn into an empty list, so callers can use
        // isEmpty without a null check.
        AttributeItem.List list = fmt.getArguments() == null ? null : (AttributeItem.List) fmt.getArguments().getSerializable(ARG_ATTRIBUTES);
        return list == null ? new AttributeItem.List() : list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProduct = getProductItem(this);
        mAttributes = getAttributes(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a product nothing is bound, and the view fields such as mPicture and mPrice stay
        // unassigned.
        if (mProduct != null) {
            ((TextView) view.findViewById(R.id.dialog_title)).setText(mProduct.getDescription());
            ((TextView) view.findViewById(R.id.product_stock)).setText(getActivity().getString(R.string.product_stock, mProduct.getStock()));
            ((TextView) view.findViewById(R.id.product_weight)).setText(getActivity().getString(R.string.product_weight, mProduct.getWeight()));
            // The full description is HTML and is rendered through Html.fromHtml; an empty one
            // leaves the layout's own text.
            if (!TextUtils.isEmpty(mProduct.getFullDescription())) {
                ((TextView) view.findViewById(R.id.product_description)).setText(Html.fromHtml(mProduct.getFullDescription()));
            }

            TextView name = (TextView) view.findViewById(R.id.product_name);
            TextView supplier = (TextView) view.findViewById(R.id.product_supplier);
            mPicture = (ImageView) view.findViewById(R.id.product_pic);
            mPrice = (TextView) view.findViewById(R.id.product_price);
            mAddToCard = view.findViewById(R.id.add_to_card);
            mClose = view.findViewById(R.id.close);
            mAttributeAdapter = new ProductAttributeAdapter(getActivity(), mProduct, mAttributes);
            mAttributeSpinner = (Spinner) view.findViewById(R.id.product_attribute);
            mAttributeSpinner.setAdapter(mAttributeAdapter);
            // The spinner is hidden when there is nothing to choose.
            mAttributeSpinner.setVisibility(mAttributes.isEmpty() ? View.GONE : View.VISIBLE);
            // Preselects the first attribute to match the spinner's initial position 0, so the
            // price and any card entry use it even before onItemSelected fires.
            mState.mAttributeItem = mAttributes.isEmpty() ? null : mAttributes.get(0);
            name.setText(mProduct.getDescription());
            supplier.setText(mProduct.getSupplierName());
            // Only the base price here; updateTotalPrice in onActivityCreated adds the attribute's
            // surcharge afterwards.
            mPrice.setText(getString(R.string.rp_price, String.valueOf(mProduct.getPrice())));

            if (!TextUtils.isEmpty(mProduct.getPicture())) {
                // Shows the sync drawable while loading and the no-image drawable if loading
                // fails.
                Picasso.with(getActivity()).load(mProduct.getPicture()).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_sync).into(mPicture);
            }
            boolean stockOk = mProduct.getStock() > 0;
            // Attributes are required only when the product has an attribute id; for example
            // attrId set but an empty list gives false and blocks adding.
            boolean attributesOk = !TextUtils.isEmpty(mProduct.getAttrId()) ? !mAttributes.isEmpty() : true;
            boolean enableAddToCard = stockOk && attributesOk;
            String error = null;
            // Stock is checked first, so a product with zero stock shows the stock error even if
            // its attributes are also missing.
            if (!stockOk) {
                error = getString(R.string.error_stock);
            } else if (!attributesOk) {
                error = getString(R.string.error_attributes);
            }
            TextView errorView = (TextView) view.findViewById(R.id.tv_error_attributes);
            errorView.setVisibility(enableAddToCard ? View.GONE : View.VISIBLE);
            errorView.setText(error);
            mAddToCard.setEnabled(enableAddToCard);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected attribute is saved; product and attributes are read again from the
        // arguments.
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onViewCreated, so the restored selection overrides the first-item default
            // before the price is recomputed.
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }

        updateTotalPrice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners exist only while resumed, so a paused fragment never reacts to clicks or
        // selections.
        mPicture.setOnClickListener(this);
        mAddToCard.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mAttributeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onPause() {
        mPicture.setOnClickListener(null);
        mAddToCard.setOnClickListener(null);
        mClose.setOnClickListener(null);
        mAttributeSpinner.setOnItemSelectedListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view == mClose) {
            // Closing is left to whoever listens for OnCloseDialogEvent on the bus.
            OttoBus.get().post(new OnCloseDialogEvent());
        } else if (view == mAddToCard && mProduct != null) {
            StatUtils.logEvent(getString(R.string.stat_sp_close_product));
            onAddProductToCard();
        } else if (view == mPicture) {
            ProductPictureActivity.openActivity(getActivity(), mProduct);
        }
    }

    private void onAddProductToCard() {
        if (mProduct != null) {
            // The card has its own Realm file, separate from the product data; it is closed right
            // after the commit.
            Realm realm = Realm.getInstance(getActivity(), "shopping_card.realm");
            realm.beginTransaction();
            RealmQuery<RealmShoppingCardItem> querry = realm.where(RealmShoppingCardItem.class).equalTo("product.productId", mProduct.getProductId());

            if (mState.mAttributeItem != null) {
                // With an attribute chosen, only rows holding the same attribute id and value
                // match, so other variants of the product stay in the card.
                querry.equalTo("attribute.id", mState.mAttributeItem.getId()).equalTo("attribute.value", mState.mAttributeItem.getValue());
            }

            // Deleting matches before inserting keeps one row per product and attribute pair; with
            // no attribute chosen, every row for this product is removed.
            querry.findAll().clear();

            // The new row links to Realm copies of the product and attribute obtained through
            // getRealmObject inside the open transaction.
            RealmShoppingCardItem cardItem = realm.createObject(RealmShoppingCardItem.class);
            cardItem.setProduct(mProduct.getRealmObject(realm));
            if (mState.mAttributeItem != null) {
                cardItem.setAttribute(mState.mAttributeItem.getRealmObject(realm));
            }
            realm.commitTransaction();
            realm.close();
            // The attribute value is appended in parentheses, for example a value of 42 becomes
            // "(42)", and is left out when no attribute is chosen.
            Toast.makeText(getActivity(), getString(R.string.msg_item_added_to_card, mProduct.getDescription(), mState.mAttributeItem == null ? "" : "(" + mState.mAttributeItem.getValue() + ")"), Toast.LENGTH_SHORT).show();
            OttoBus.get().post(new OnCloseDialogEvent());
            StatUtils.logEvent(getString(R.string.stat_sp_add_to_card));
        }
    }

    private void updateTotalPrice() {
        if (mProduct != null) {
            // Total is the base price plus the attribute price when one is set, for example 15000
            // plus 2000 shows 17000.
            Integer price = mProduct.getPrice();
            if (mState.mAttributeItem != null) {
                if (mState.mAttributeItem.getPrice() != null) {
                    price += mState.mAttributeItem.getPrice();
                }
            }
            mPrice.setText(getString(R.string.rp_price, String.valueOf(price)));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter position maps directly to the attribute shown at that row.
        mState.mAttributeItem = mAttributeAdapter.getItem(i);
        updateTotalPrice();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Serializable so it can be stored in the saved instance Bundle.
     */
    private static class State implements Serializable {
        @Nullable
        private AttributeItem mAttributeItem;

    }
}
