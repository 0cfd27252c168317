/*
 * Fetches favorites from the server, optionally narrowed by phone number, converts them to
 * templates and keeps only those of the requested type, blocking until the list is built.
 */
package com.zalnovia.mkios.network.fav;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.network.AbstractRequest;

import rx.Observable;

public class GetFavoritesRequest extends AbstractRequest<FavoriteTemplate.List, FavoriteService> {

    @Nullable
    private String mFavNumber;
    /**
     * -1 turns type filtering off; any other value must equal a template's type for that template
     * to be kept.
     */
    private int mType = -1;

    public GetFavoritesRequest(@NonNull Context context, @Nullable String favNumber, int type) {
        super(context, "GetFavorites", FavoriteTemplate.List.class, FavoriteService.class);
        mFavNumber = favNumber;
        mType = type;
    }

    @Override
    public FavoriteTemplate.List loadDataFromNetwork() throws Exception {
        // The service call runs before Observable.just, on the caller's thread. Example: with
        // mType 2 and server types 1, 2, 2, two templates are returned.
        return Observable.just(
                getService().getFavorites(mFavNumber, getShortLoginParams()))
                .map(favoriteSRVs -> new FavoriteListMapper().mapFrom(favoriteSRVs))
                .flatMap(Observable::from)
                .filter(favoriteTemplate -> mType == -1 || mType == favoriteTemplate.getType())
                .toList()
                .map(FavoriteTemplate.List::new)
                .defaultIfEmpty(new FavoriteTemplate.List())
                .toBlocking()
                .first();
    }
}
