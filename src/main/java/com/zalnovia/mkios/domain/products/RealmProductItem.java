package com.zalnovia.mkios.domain.products;

import io.realm.RealmObject;

/**
 * A shop product with its category and supplier (products.realm, and linked from cart lines).
 */
public class RealmProductItem extends RealmObject {

    private String productId;
    private String description;
    private int price;
    /**
     * Primitives, so 0 until set, which cannot be told apart from a real 0.
     */
    private int stock;
    private int weight;
    /**
     * A plain id string, not a Realm link, so attributes are found by query.
     */
    private String attrId;
    private String picture;
    private String catId;
    /**
     * Category and supplier names and pictures are copied into each product rather than linked.
     * Renaming one means updating every product that carries it.
     */
    private String catName;
    private String catPicture;
    private String supplierId;
    private String supplierName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatPicture() {
        return catPicture;
    }

    public void setCatPicture(String catPicture) {
        this.catPicture = catPicture;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
