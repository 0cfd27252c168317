package com.zalnovia.mkios.domain.products;

import io.realm.RealmObject;

/**
 * One shipping destination and courier (shopping_card.realm).
 */
public class RealmShippingInfoItem extends RealmObject {

    /**
     * When written by ShippingInfoItem.createRealmItem, each field holds "" instead of null for a
     * value the JSON lacked.
     */
    private String country;
    private String state;
    private String city;
    private String courier;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }
}
