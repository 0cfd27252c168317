/*
 * Downloads the product catalogue, replaces every cached item in "products.realm" with it, and
 * asks Picasso to prefetch each category picture. All Realm work runs in one transaction. On any
 * exception the transaction is cancelled and the exception rethrown, and the Realm is closed on
 * every path.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.network.AbstractRequest;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

public class GetProductsRequest extends AbstractRequest<ProductItem.List,SellingProductsInterface> {

    public GetProductsRequest(Context context) {
        super(context, "ProductCatalog", ProductItem.List.class,
                SellingProductsInterface.class);
    }

    @Override
    public ProductItem.List loadDataFromNetwork() throws Exception {
        final ProductItem.List items = getService().productCatalog(getShortLoginParams());

        final Realm realm = Realm.getInstance(getContext(), "products.realm");
        try {
            realm.beginTransaction();

            RealmResults<RealmProductItem> results = realm.where(RealmProductItem.class).findAll();
            // Clears all cached items rather than a subset, so the cache ends up holding exactly
            // the last response.
            results.clear();

            for (ProductItem item : items) {
                // Runs inside the open transaction, so anything it writes is committed or rolled
                // back together with the clear.
                item.getRealmObject(realm);
                // fetch() only warms Picasso's cache and does not display the image.
                Picasso.with(getContext()).load(item.getCatPicture()).fetch();
            }

            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }

        return items;
    }
}
