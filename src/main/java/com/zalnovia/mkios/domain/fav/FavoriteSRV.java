/*
 * Mutable record of a saved favorite that maps each field to a JSON key through Gson's
 * SerializedName and implements Serializable. Every string except the id starts as an empty string
 * rather than null, and the type starts at -1. Because the class keeps its implicit no-argument
 * constructor, a JSON record that lacks one of these keys leaves that field at its default.
 */
package com.zalnovia.mkios.domain.fav;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteSRV implements Serializable {

    /**
     * This is the only field with no default, so getId returns null when the key was absent or
     * setId was given null.
     */
    @SerializedName("fav_id")
    @Nullable
    private String mId;

    @SerializedName("fav_name")
    @NonNull
    private String mName = "";

    @SerializedName("fav_number")
    @NonNull
    private String mNumber = "";

    @SerializedName("operator")
    @NonNull
    private String mOperator = "";

    @SerializedName("product_id")
    @NonNull
    private String mProductId = "";

    /**
     * Favorite type, -1 until one is set.
     */
    @SerializedName("fav_type")
    private int mType = -1;

    @Nullable
    public String getId() {
        return mId;
    }

    public void setId(@Nullable String id) {
        mId = id;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    public void setName(@NonNull String name) {
        mName = name;
    }

    @NonNull
    public String getNumber() {
        return mNumber;
    }

    public void setNumber(@NonNull String number) {
        mNumber = number;
    }

    @NonNull
    public String getOperator() {
        return mOperator;
    }

    public void setOperator(@NonNull String operator) {
        mOperator = operator;
    }

    @NonNull
    public String getProductId() {
        return mProductId;
    }

    public void setProductId(@NonNull String productId) {
        mProductId = productId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * A concrete, non-generic list type: the FavoriteSRV element type is fixed in its superclass
     * declaration, so reflection can recover it, which a plain ArrayList<FavoriteSRV> instance
     * does not allow.
     */
    public static class List extends ArrayList<FavoriteSRV> {
    }
}
