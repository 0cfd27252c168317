/*
 * Serializable product that Gson parses from the server keys, or that is rebuilt from stored Realm
 * records. The RealmProductItem constructor and getRealmObject copy data in both directions
 * between this object and a Realm product. A submitted-order record can be turned back into a
 * partial product. Getters return fields as stored, so unset fields are null.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItem implements Serializable {

    @SerializedName("product_id")
    private String mProductId;
    @SerializedName("description")
    private String mDescription;
    /**
     * The full description is filled only by Gson. Neither Realm constructor nor getRealmObject
     * copies it, so it is null on items rebuilt from storage.
     */
    @SerializedName("detail_desc")
    private String mFullDescription;
    @SerializedName("price")
    private Integer mPrice;
    @SerializedName("stock")
    private Integer mStock;
    @SerializedName("weight")
    private Integer mWeight;
    @SerializedName("attr_id")
    private String mAttrId;
    @SerializedName("picture")
    private String mPicture;
    @SerializedName("category_id")
    private String mCatId;
    @SerializedName("category_desciption")
    private String mCatName;
    @SerializedName("category_picture")
    private String mCatPicture;
    @SerializedName("supplier_id")
    private String mSupplierId;
    @SerializedName("supplier_description")
    private String mSupplierName;

    /**
     * Leaves every field null; Gson fills them when parsing.
     */
    public ProductItem() {
    }

    /**
     * Copies every stored field from a Realm product except the full description. Records written
     * by getRealmObject never hold null, so "" and 0 come back where the parsed item had null.
     */
    public ProductItem(RealmProductItem realmObject) {
        mProductId = realmObject.getProductId();
        mDescription = realmObject.getDescription();
        mPrice = realmObject.getPrice();
        mStock = realmObject.getStock();
        mWeight = realmObject.getWeight();
        mAttrId = realmObject.getAttrId();
        mPicture = realmObject.getPicture();
        mCatId = realmObject.getCatId();
        mCatName = realmObject.getCatName();
        mCatPicture = realmObject.getCatPicture();
        mSupplierId = realmObject.getSupplierId();
        mSupplierName = realmObject.getSupplierName();
    }

    /**
     * Builds a partial product from a submitted-order record: only the id, description, price,
     * weight and picture are set, with the picture taken from the photo URL. Stock, attribute,
     * category and supplier stay null.
     */
    public ProductItem(RealmSubmitOrderItem realmObject) {
        mProductId = realmObject.getProductId();
        mDescription = realmObject.getDescription();
        mPrice = realmObject.getPrice();
        mWeight = realmObject.getWeight();
        mPicture = realmObject.getPhotoUrl();
    }

    /**
     * Creates a managed record in the given Realm, which must be inside a write transaction. Each
     * field is written with null replaced by "" for text or 0 for numbers. For example, a null
     * stock is stored as 0, and reading it back gives 0, not null.
     */
    public RealmProductItem getRealmObject(Realm realm) {
        RealmProductItem result = realm.createObject(RealmProductItem.class);
        result.setProductId(ObjectTool.getNotNull(getProductId(), ""));
        result.setDescription(ObjectTool.getNotNull(getDescription(), ""));
        result.setPrice(ObjectTool.getNotNull(getPrice(), 0));
        result.setStock(ObjectTool.getNotNull(getStock(), 0));
        result.setWeight(ObjectTool.getNotNull(getWeight(), 0));
        result.setAttrId(ObjectTool.getNotNull(getAttrId(), ""));
        result.setPicture(ObjectTool.getNotNull(getPicture(), ""));
        result.setCatId(ObjectTool.getNotNull(getCatId(), ""));
        result.setCatName(ObjectTool.getNotNull(getCatName(), ""));
        result.setCatPicture(ObjectTool.getNotNull(getCatPicture(), ""));
        result.setSupplierId(ObjectTool.getNotNull(getSupplierId(), ""));
        result.setSupplierName(ObjectTool.getNotNull(getSupplierName(), ""));
        return result;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getFullDescription() {
        return mFullDescription;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public Integer getStock() {
        return mStock;
    }

    public Integer getWeight() {
        return mWeight;
    }

    public String getAttrId() {
        return mAttrId;
    }

    public String getPicture() {
        return mPicture;
    }

    public String getCatId() {
        return mCatId;
    }

    public String getCatName() {
        return mCatName;
    }

    public String getCatPicture() {
        return mCatPicture;
    }

    public String getSupplierId() {
        return mSupplierId;
    }

    public String getSupplierName() {
        return mSupplierName;
    }

    /**
     * Named ArrayList of products, usable where a concrete list class is needed.
     */
    public static class List extends ArrayList<ProductItem> {
    }
}
