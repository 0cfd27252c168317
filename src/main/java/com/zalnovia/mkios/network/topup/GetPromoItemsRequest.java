/*
 * Downloads the promo cashback list and mirrors it into a local Realm store named
 * promo_cashback.realm before returning the downloaded list.
 */
package com.zalnovia.mkios.network.topup;

import android.content.Context;

import com.zalnovia.mkios.domain.topup.PromoItem;
import com.zalnovia.mkios.domain.topup.RealmPromoItem;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class GetPromoItemsRequest extends AbstractRequest<PromoItem.List, TopUPService> {

    public GetPromoItemsRequest(Context context) {
        super(context, "PromoCashback", PromoItem.List.class, TopUPService.class);
    }

    @Override
    public PromoItem.List loadDataFromNetwork() throws Exception {
        final PromoItem.List result = getService().getPromoItems(getShortLoginParams());

        RealmUtils.safeTransaction(getContext(), "promo_cashback.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(Realm realm) {
                // Clearing first leaves the store holding only the latest server list, so an empty
                // response empties it instead of keeping old items.
                realm.clear(RealmPromoItem.class);

                for (PromoItem item : result) {
                    item.saveToRealm(realm);
                }
            }
        });

        // The caller gets the network result itself, not a reread of the local store.
        return result;
    }
}
