/*
 * Sends one favorite template to the server's add call, field by field, and returns the favorite
 * list in the response converted to templates; the call runs synchronously inside
 * loadDataFromNetwork.
 */
package com.zalnovia.mkios.network.fav;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.network.AbstractRequest;

import rx.Observable;

public class SaveFavoriteRequest extends AbstractRequest<FavoriteTemplate.List, FavoriteService>{

    /**
     * Kept by reference; its fields are read only when loadDataFromNetwork runs, so changes made
     * to the template before then are what get sent.
     */
    @NonNull
    private FavoriteTemplate mFavorite;

    public SaveFavoriteRequest(@NonNull Context context, @NonNull FavoriteTemplate favorite) {
        super(context, "AddFavorite", FavoriteTemplate.List.class, FavoriteService.class);
        mFavorite = favorite;
    }

    @Override
    public FavoriteTemplate.List loadDataFromNetwork() throws Exception {
        // The id may be null, which the service declares as allowed.
        return Observable.just(getService().addFavorite(mFavorite.getId(),
                                                        mFavorite.getTemplateName(),
                                                        mFavorite.getNumber(),
                                                        mFavorite.getOperator(),
                                                        mFavorite.getProductId(),
                                                        mFavorite.getType(),
                                                        getShortLoginParams()))
                        .map(favoriteSRVs -> new FavoriteListMapper().mapFrom(favoriteSRVs))
                        .toBlocking()
                        .first();
    }
}
