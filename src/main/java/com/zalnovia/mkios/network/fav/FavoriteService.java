/*
 * Declares the synchronous Retrofit calls for adding, listing and removing favorites; all three
 * post form-encoded fields to the same endpoint and differ only in the fields they send. Each
 * returns the server's favorite list as FavoriteSRV.List.
 */
package com.zalnovia.mkios.network.fav;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.fav.FavoriteSRV;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit service for favorites.
 */
public interface FavoriteService {

    /**
     * The params map is sent as extra form fields next to the named ones; the requests in this
     * package pass their login parameters through it.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    FavoriteSRV.List addFavorite(@Field("fav_id") @Nullable Long id,
                                 @Field("fav_name") String name,
                                 @Field("fav_number") String number,
                                 @Field("operator") String operator,
                                 @Field("product_id") String productId,
                                 @Field("fav_type") int type,
                                 @FieldMap Map<String, String> params);

    /**
     * filterNumber is nullable, so a request can be made with no number filter.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    FavoriteSRV.List getFavorites(@Field("fav_number") @Nullable String filterNumber,
                               @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/web/mkios.asp")
    FavoriteSRV.List removeFavorites(@Field("fav_id") @NonNull String id,
                               @FieldMap Map<String, String> params);

}
