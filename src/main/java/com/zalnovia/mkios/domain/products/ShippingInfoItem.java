package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One courier and destination of the shipping catalogue, read from JSON and cached in
 * shopping_card.realm.
 */
public class ShippingInfoItem implements Serializable {

    @SerializedName("courier")
    private String mCourier;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("state")
    private String mState;
    @SerializedName("city")
    private String mCity;

    public ShippingInfoItem() {
    }

    /**
     * Copies the four values out of the managed object, so the result can leave the realm's thread
     * and be serialized.
     */
    public ShippingInfoItem(RealmShippingInfoItem item) {
        mCourier = item.getCourier();
        mCountry = item.getCountry();
        mState = item.getState();
        mCity = item.getCity();
    }

    /**
     * Must run inside a Realm write transaction; missing values are stored as "".
     */
    public RealmShippingInfoItem createRealmItem(Realm realm) {
        RealmShippingInfoItem result = realm.createObject(RealmShippingInfoItem.class);
        result.setCourier(ObjectTool.getNotNull(mCourier, ""));
        result.setCountry(ObjectTool.getNotNull(mCountry, ""));
        result.setState(ObjectTool.getNotNull(mState, ""));
        result.setCity(ObjectTool.getNotNull(mCity, ""));
        return result;
    }

    public String getCourier() {
        return mCourier;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * A concrete list type lets Gson read a JSON array into ShippingInfoItem.List.class without a
     * TypeToken, because the element type is fixed by the superclass.
     */
    public static class List extends ArrayList<ShippingInfoItem> {
    }
}
