package com.zalnovia.mkios.domain.products;

import io.realm.RealmObject;

/**
 * One line of a submitted order (orders.realm).
 */
public class RealmSubmitOrderItem extends RealmObject {

    /**
     * Price, weight and the chosen attribute are copied into each line, so later catalogue changes
     * do not alter a stored order.
     */
    private String productId;
    private String description;
    private String photoUrl;
    private int weight;
    private int price;
    /**
     * The three attr fields describe one chosen product attribute, so a line holds at most one.
     */
    private String attrId;
    private String attrValue;
    private int attrPrice;
    /**
     * qty is a plain int; nothing here keeps it positive.
     */
    private int qty;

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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public int getAttrPrice() {
        return attrPrice;
    }

    public void setAttrPrice(int attrPrice) {
        this.attrPrice = attrPrice;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
