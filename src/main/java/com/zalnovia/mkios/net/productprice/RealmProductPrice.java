package com.zalnovia.mkios.net.productprice;

import io.realm.RealmObject;

/**
 * A product price of the top-up or bill payment list (payments.realm). type holds a Type name.
 */
public class RealmProductPrice extends RealmObject {

    /**
     * Which list a price belongs to; stored as its name.
     */
    public enum Type {
        /**
         * Stored rows hold these names; renaming a constant makes existing rows read back as
         * UNKNOWN.
         */
        UNKNOWN, TOP_UP, BILLING;

        /**
         * The type of that name, or UNKNOWN for null or an unknown name.
         */
        public static Type valueOfByStr(String name) {
            // The match is exact and case-sensitive, so "top_up" yields UNKNOWN; a null name never
            // equals a constant and falls through.
            for (Type type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Kept as a String because Realm fields cannot hold an enum; read it back with
     * Type.valueOfByStr.
     */
    private String type;
    private String productId;
    private String description;
    private String operator;
    private int amount;
    private int price;
    /**
     * hasLocalUssd is a string flag whose values are not fixed here.
     */
    private String hasLocalUssd;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getHasLocalUssd() {
        return hasLocalUssd;
    }

    public void setHasLocalUssd(String hasLocalUssd) {
        this.hasLocalUssd = hasLocalUssd;
    }
}
