/*
 * Carries a non-null FavoriteTemplate.List given at construction; the getter returns that same
 * list reference, so changes made to it are seen by every holder.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.FavoriteTemplate;

public class OnFavoriteUpdateEvent {

    @NonNull
    private FavoriteTemplate.List mFavorites;

    public OnFavoriteUpdateEvent(@NonNull FavoriteTemplate.List favorites) {
        mFavorites = favorites;
    }

    @NonNull
    public FavoriteTemplate.List getFavorites() {
        return mFavorites;
    }
}
