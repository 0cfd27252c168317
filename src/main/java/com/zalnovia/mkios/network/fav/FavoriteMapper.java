/*
 * Converts a single favorite between the server record, whose id is a string, and the app
 * template, whose id is a Long, copying name, number, operator, product id and type field by
 * field.
 */
package com.zalnovia.mkios.network.fav;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.domain.fav.FavoriteSRV;
import com.zalnovia.mkios.network.Mapper;

public class FavoriteMapper implements Mapper<FavoriteSRV, FavoriteTemplate> {

    @NonNull
    @Override
    public FavoriteTemplate mapFrom(@NonNull FavoriteSRV src) {
        FavoriteTemplate template =  new FavoriteTemplate();
        // A null id stays null; otherwise the string is parsed, so "42" becomes 42L and a
        // non-numeric id throws NumberFormatException.
        template.setId(src.getId() == null ?  null : Long.valueOf(src.getId()));
        template.setTemplateName(src.getName());
        template.setPhoneNumber(src.getNumber());
        template.setOperator(src.getOperator());
        template.setProductId(src.getProductId());
        template.setType(src.getType());
        return template;
    }

    @NonNull
    @Override
    public FavoriteSRV mapTo(@NonNull FavoriteTemplate src) {
        FavoriteSRV favoriteSRV = new FavoriteSRV();
        // Reverse of the parse in mapFrom: 42L becomes "42", and null stays null.
        favoriteSRV.setId(src.getId() == null ? null : String.valueOf(src.getId()));
        favoriteSRV.setName(src.getTemplateName());
        favoriteSRV.setNumber(src.getNumber());
        favoriteSRV.setOperator(src.getOperator());
        favoriteSRV.setProductId(src.getProductId());
        favoriteSRV.setType(src.getType());
        return favoriteSRV;
    }
}
