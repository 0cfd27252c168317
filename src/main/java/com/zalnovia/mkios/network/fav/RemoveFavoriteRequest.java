/*
 * Deletes one favorite on the server by its id and returns the favorite list from the server's
 * response, converted to templates, blocking the calling thread.
 */
package com.zalnovia.mkios.network.fav;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.network.AbstractRequest;

import rx.Observable;

public class RemoveFavoriteRequest extends AbstractRequest<FavoriteTemplate.List, FavoriteService> {

    @NonNull
    private String mFavId;

    public RemoveFavoriteRequest(@NonNull Context context, @NonNull Long favId) {
        super(context, "DeleteFavorite", FavoriteTemplate.List.class, FavoriteService.class);
        // The id is stored in the string form the service expects, so 7L is sent as "7".
        mFavId = String.valueOf(favId);
    }

    @Override
    public FavoriteTemplate.List loadDataFromNetwork() throws Exception {
        return Observable.just(
                getService().removeFavorites(mFavId, getShortLoginParams()))
                .map(favoriteSRVs -> new FavoriteListMapper().mapFrom(favoriteSRVs))
                .toBlocking()
                .first();
    }
}
