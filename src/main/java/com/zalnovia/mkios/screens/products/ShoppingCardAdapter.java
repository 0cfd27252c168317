/*
 * Binds Realm shopping card results to ProductItemView rows, giving each row its card item and a
 * shared remove listener.
 */
package com.zalnovia.mkios.screens.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.view.ProductItemView;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class ShoppingCardAdapter extends RealmBaseAdapter<RealmShoppingCardItem> {
    private ProductItemView.OnCardItemRemoveListener mRemoveListener;

    public ShoppingCardAdapter(Context context, RealmResults<RealmShoppingCardItem> realmResults, ProductItemView.OnCardItemRemoveListener removeListener) {
        // The true flag turns on automatic updates, so the list refreshes when the card Realm
        // changes.
        super(context, realmResults, true);
        mRemoveListener = removeListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled views are cast directly, so this adapter expects only ProductItemView rows
        // back.
        ProductItemView productView = (ProductItemView) view;
        if (productView == null) {
            productView = new ProductItemView(context);
        }
        RealmShoppingCardItem item = getItem(position);
        productView.setCardItem(item, mRemoveListener);
        // The tag carries the card item so code handling the row can recover it.
        productView.setTag(item);
        return productView;
    }
}
