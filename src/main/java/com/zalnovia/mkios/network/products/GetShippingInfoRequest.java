/*
 * Downloads the shipping options and replaces all RealmShippingInfoItem rows in
 * "shopping_card.realm" with them. The downloaded list is then returned. This is the same Realm
 * file that holds the shopping cart cleared by MakeOrderRequest.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.RealmShippingInfoItem;
import com.zalnovia.mkios.domain.products.ShippingInfoItem;
import com.zalnovia.mkios.network.AbstractRequest;

import io.realm.Realm;
import io.realm.RealmResults;

public class GetShippingInfoRequest extends AbstractRequest<ShippingInfoItem.List,SellingProductsInterface> {

    public GetShippingInfoRequest(Context context) {
        super(context, "ShippingInfo", ShippingInfoItem.List.class, SellingProductsInterface.class);
    }

    @Override
    public ShippingInfoItem.List loadDataFromNetwork() throws Exception {
        final ShippingInfoItem.List items = getService().shippingInfo(getShortLoginParams());

        final Realm realm = Realm.getInstance(getContext(),"shopping_card.realm");
        // The clear and the inserts share one transaction, so they commit together.
        realm.beginTransaction();

        RealmResults<RealmShippingInfoItem> results = realm.where(RealmShippingInfoItem.class).findAll();
        results.clear();

        // Each item writes its own Realm row inside the open transaction.
        for (ShippingInfoItem item : items) {
            item.createRealmItem(realm);
        }

        realm.commitTransaction();
        realm.close();

        return items;
    }
}
