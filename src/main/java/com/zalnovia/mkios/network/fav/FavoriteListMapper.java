/*
 * Converts whole favorite lists between the server form and the app's template form by running
 * each element through one shared FavoriteMapper, keeping element order.
 */
package com.zalnovia.mkios.network.fav;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.domain.fav.FavoriteSRV;
import com.zalnovia.mkios.network.Mapper;

public class FavoriteListMapper implements Mapper<FavoriteSRV.List, FavoriteTemplate.List>{

    /**
     * Per-element converter, created once and reused for every element in both directions.
     */
    @NonNull
    private final FavoriteMapper mMapper;

    public FavoriteListMapper() {
        mMapper = new FavoriteMapper();
    }

    @NonNull
    @Override
    public FavoriteTemplate.List mapFrom(@NonNull FavoriteSRV.List src) {
        // An empty source yields an empty list, not null.
        FavoriteTemplate.List result = new FavoriteTemplate.List();
        for(FavoriteSRV srv : src)
            result.add(mMapper.mapFrom(srv));
        return result;
    }

    @NonNull
    @Override
    public FavoriteSRV.List mapTo(@NonNull FavoriteTemplate.List src) {
        FavoriteSRV.List result = new FavoriteSRV.List();
        for(FavoriteTemplate template : src)
            result.add(mMapper.mapTo(template));
        return result;
    }
}
