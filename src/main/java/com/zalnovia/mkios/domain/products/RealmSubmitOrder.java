package com.zalnovia.mkios.domain.products;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A submitted shop order with its shipping details and lines (orders.realm).
 */
public class RealmSubmitOrder extends RealmObject {

    /**
     * Managed instances are read and changed on the thread that owns their realm, and setters
     * throw outside a write transaction.
     */
    private String orderId;
    /**
     * status, orderDate and the address fields are stored as given; nothing here checks their
     * format or values.
     */
    private long orderDate;
    private String status;
    private String name;
    private String email;
    private String phone;
    private String address;
    private String country;
    private String province;
    private String city;
    private String zipCode;
    private String courier;
    private String note;
    /**
     * Both amounts are int, so any sum stored here must stay within 2,147,483,647; a larger total
     * wraps to a negative number.
     */
    private int shippingCost;
    private int totalPrice;
    /**
     * On a managed order Realm supplies this list and it is never null; on an unmanaged one it
     * stays null until set.
     */
    private RealmList<RealmSubmitOrderItem> items;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(int shippingCost) {
        this.shippingCost = shippingCost;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public RealmList<RealmSubmitOrderItem> getItems() {
        return items;
    }

    public void setItems(RealmList<RealmSubmitOrderItem> items) {
        this.items = items;
    }
}
