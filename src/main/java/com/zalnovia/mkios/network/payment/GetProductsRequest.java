/*
 * Downloads the price list and replaces the cached prices of one product type in "payments.realm".
 * The type only chooses the request name in the constructor and the rows touched locally;
 * getProducts sends just the full login parameters, so the type itself is never sent to the
 * server.
 */
package com.zalnovia.mkios.network.payment;

import android.content.Context;

import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class GetProductsRequest extends AbstractRequest<ProductPrice.List,PaymentService> {

    private RealmProductPrice.Type mType;

    public GetProductsRequest(Context context, final RealmProductPrice.Type type) {
        super(context, type == RealmProductPrice.Type.TOP_UP ? "ProductPrice" : "TagihanPrice",
                ProductPrice.List.class, PaymentService.class);
        mType = type;
    }

    @Override
    public ProductPrice.List loadDataFromNetwork() throws Exception {
        final ProductPrice.List result = getService().getProducts(getFullLoginParams());
        RealmUtils.safeTransaction(getContext(), "payments.realm",
                new RealmUtils.TransactionListener()
        {
                    @Override
                    public void makeTransaction(Realm realm) {
                // Deletes only rows whose type matches mType's enum name, so refreshing TOP_UP
                // leaves the other type's rows alone.
                RealmResults<RealmProductPrice> results = realm.where(RealmProductPrice.class)
                        .equalTo("type", mType.name())
                        .findAll();
                results.clear();

                // Every downloaded item is tagged with mType before saving, so this type's cache
                // matches the last response exactly.
                for (ProductPrice pp : result) {
                            pp.setType(mType);
                            pp.saveToRealm(realm);
                        }

            }
        });

        return result;
    }
}
