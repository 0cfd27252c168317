/*
 * Downloads the virtual account favourites and replaces the cached copy in the favourites Realm
 * store with them, then returns the list.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.deposit.FavoriteItem;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class GetFavoritesRequest extends AbstractRequest<FavoriteItem.List,DepositService> {
    public GetFavoritesRequest(Context context) {
        super(context, "GetVaFavourite", FavoriteItem.List.class, DepositService.class);
    }

    @Override
    public FavoriteItem.List loadDataFromNetwork() throws Exception {
        return loadDataFromNetwork(getService());
    }

    /**
     * Public overload that takes the service explicitly, so the add, edit and remove favourite
     * requests can refresh the cache with their own service object. The table is cleared first, so
     * the cache mirrors exactly the latest reply, and each item writes itself into the open
     * transaction.
     */
    public FavoriteItem.List loadDataFromNetwork(DepositService service) throws Exception {
        final FavoriteItem.List result = service.getFavorites(getShortLoginParams());

        RealmUtils.safeTransaction(getContext(), "va_favorites.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(Realm realm) {
                realm.clear(RealmFavoriteItem.class);

                for (FavoriteItem favoriteItem : result) {
                    favoriteItem.saveToRealm(getContext(),realm);
                }
            }
        });

        return result;
    }
}
