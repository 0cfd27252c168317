package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.products.GetProductAttributeRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.view.ProductItemView;

import io.realm.Realm;
import io.realm.RealmBaseAdapter;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

/**
 * List of the cached products ("products.realm") narrowed by {@link #filter(RealmQuery)}; a click
 * opens the product details dialog, with the product's free attribute values when it has any.
 */
public abstract class AbstractListProductFragment extends GeneralFragment
        implements RealmChangeListener, AdapterView.OnItemClickListener {

    private Realm mRealm;
    private ListView mListView;
    private ProductListAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opened here and closed in onDetach; the adapter's results depend on it staying open.
        mRealm = Realm.getInstance(activity, "products.realm");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_product_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ProductListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // A catalog download replaces the products, so the list reloads on every change.
        mRealm.addChangeListener(this);
        onChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        mListView.setOnItemClickListener(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mRealm.removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    /**
     * Narrows the products shown; the default lists all of them.
     */
    protected RealmQuery<RealmProductItem> filter(RealmQuery<RealmProductItem> query) {
        return query;
    }

    /**
     * Called after each reload with the products now shown.
     */
    protected void onItemsUpdated(List<RealmProductItem> items) {
    }

    /**
     * Reloads the list with the current filter.
     */
    @Override
    public void onChange() {
        RealmResults<RealmProductItem> items = filter(mRealm.where(RealmProductItem.class)).findAll();
        mAdapter.updateRealmResults(items);
        onItemsUpdated(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ProductItem product = new ProductItem(mAdapter.getItem(position));
        if (TextUtils.isEmpty(product.getAttrId())) {
            showDetails(product, new AttributeItem.List());
        } else {
            showLoader(null);
            getSpiceManager().execute(new GetProductAttributeRequest(getActivity(), product.getAttrId()),
                    new SimpleRequestListener<AttributeItem.List>(getGeneralActivity()) {
                        @Override
                        public void onRequestSuccess(AttributeItem.List result) {
                            super.onRequestSuccess(result);
                            // Only values still free can be put into the cart.
                            AttributeItem.List attributes = new AttributeItem.List();
                            for (AttributeItem item : result) {
                                if (item.isNew()) {
                                    attributes.add(item);
                                }
                            }
                            showDetails(product, attributes);
                        }
                    });
        }
    }

    private void showDetails(ProductItem product, AttributeItem.List attributes) {
        if (isAdded()) {
            ProductDetailsDialog.getInstance(product, attributes)
                    .show(getFragmentManager(), ProductDetailsDialog.class.getName());
        }
    }

    /**
     * Rows are product views whose picture opens full screen.
     */
    private static class ProductListAdapter extends RealmBaseAdapter<RealmProductItem> {

        private ProductListAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ProductItemView productView = (ProductItemView) view;
            if (productView == null) {
                productView = new ProductItemView(context, true);
            }
            productView.setProduct(new ProductItem(getItem(position)));
            return productView;
        }
    }
}
