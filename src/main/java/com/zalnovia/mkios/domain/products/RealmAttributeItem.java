package com.zalnovia.mkios.domain.products;

import io.realm.RealmObject;

/**
 * A product attribute (for example a size) chosen for a cart line; its price adds to the product's.
 */
public class RealmAttributeItem extends RealmObject {

    private String id;
    private String value;
    private String description;
    /**
     * An int, like RealmProductItem.price, so the two add without conversion.
     */
    private int price;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
