/*
 * Serializable product attribute parsed by Gson from attr_id, description, attr_value, attr_price
 * and status. getRealmObject copies it into a new Realm record. Comparator orders attributes by
 * price, and List is a named ArrayList of attributes.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;

public class AttributeItem implements Serializable {

    private static final String STATUS_NEW = "New";

    @SerializedName("attr_id")
    private String mId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("attr_value")
    private String mValue;
    @SerializedName("attr_price")
    private Integer mPrice;
    @SerializedName("status")
    private String mStatus;

    /**
     * Creates the record inside the given Realm, so the call must run within a write transaction.
     * Null fields are stored as "" for text and 0 for the price.
     */
    public RealmAttributeItem getRealmObject(Realm realm) {
        RealmAttributeItem result = realm.createObject(RealmAttributeItem.class);
        result.setId(ObjectTool.getNotNull(getId(),""));
        result.setDescription(ObjectTool.getNotNull(getDescription(),""));
        result.setValue(ObjectTool.getNotNull(getValue(), ""));
        result.setPrice(ObjectTool.getNotNull(getPrice(),0));
        result.setStatus(ObjectTool.getNotNull(getStatus(), ""));
        return result;
    }

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getValue() {
        return mValue;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Status is matched without regard to case, so "NEW" or "new" counts; a null status gives
     * false.
     */
    public boolean isNew() {
        return STATUS_NEW.equalsIgnoreCase(getStatus());
    }

    public static class List extends ArrayList<AttributeItem> {
    }

    public static class Comparator implements java.util.Comparator<AttributeItem> {

        @Override
        public int compare(AttributeItem lai, AttributeItem rai) {
            // A missing price sorts as 0, so prices null, 500 and 200 order as null, 200, 500.
            Integer lPrice = ObjectTool.getNotNull(lai.getPrice(), 0);
            Integer rPrice = ObjectTool.getNotNull(rai.getPrice(), 0);
            return lPrice.compareTo(rPrice);
        }
    }
}
