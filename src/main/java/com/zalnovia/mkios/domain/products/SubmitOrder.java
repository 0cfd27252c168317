/*
 * Holds a checkout order: buyer and shipping details plus a list of cart items, serialized by Gson
 * under the JSON keys in the SerializedName annotations. Items are built from shopping cart
 * entries through OrderItem. initItems then derives the item count, weight and total price, and
 * setShippingCost re-derives the total whenever the shipping cost changes. validate reports the
 * first missing or bad field as a string resource id. insertToRealm copies the order and its items
 * into the orders Realm, taking each item's photo from the products Realm, while updateFromRealm
 * refills the contact and shipping fields from a stored order.
 */
package com.zalnovia.mkios.domain.products;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.AppTools;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubmitOrder implements Serializable {

    /**
     * Name, email, address, phone and zip code must all be non-empty for validate to pass its
     * contact check.
     */
    @SerializedName("ship_name")
    private String mName;

    @SerializedName("ship_email")
    private String mEmail;

    @SerializedName("ship_address")
    private String mAddress;

    @SerializedName("ship_phone")
    private String mPhone;

    @SerializedName("ship_zipcode")
    private String mZipCode;

    @SerializedName("note")
    private String mNote;

    /**
     * Country, state, city and courier form the shipping selection that validate checks second;
     * the ship_state key is stored as mProvince.
     */
    @SerializedName("ship_country")
    private String mCountry;

    @SerializedName("ship_state")
    private String mProvince;

    @SerializedName("ship_city")
    private String mCity;

    @SerializedName("ship_courier")
    private String mCourier;

    /**
     * The totals are boxed and stay null until initItems or setShippingCost fills them.
     */
    @SerializedName("totalitem")
    private Integer mTotalItems;

    @SerializedName("totalgram")
    private Integer mTotalWeight;

    /**
     * Null means no shipping cost has been calculated yet; validate rejects that, and the total
     * price then leaves shipping out.
     */
    @SerializedName("shipcost")
    private Integer mShippingCost;

    @SerializedName("totalprice")
    private Integer mTotalPrice;

    @SerializedName("items")
    private List<OrderItem> mItems = new ArrayList<>();


    /**
     * Copies name, email, address, zip code, phone, note, province, city and courier from a stored
     * order. Country, shipping cost, totals and items keep their current values, and a null
     * argument changes nothing.
     */
    public void updateFromRealm(@Nullable final RealmSubmitOrder realmSubmitOrder) {
        if (realmSubmitOrder != null) {
            setName(realmSubmitOrder.getName());
            setEmail(realmSubmitOrder.getEmail());
            setAddress(realmSubmitOrder.getAddress());
            setZipCode(realmSubmitOrder.getZipCode());
            setPhone(realmSubmitOrder.getPhone());
            setNote(realmSubmitOrder.getNote());
            setProvince(realmSubmitOrder.getProvince());
            setCity(realmSubmitOrder.getCity());
            setCourier(realmSubmitOrder.getCourier());
        }
    }

    /**
     * Writes this order and one record per item into orders.realm in a single write transaction,
     * tagged with orderId. Items must already be in mItems. The stored shipping cost and total are
     * whatever the fields hold at the call, so they reflect initItems or setShippingCost only if
     * those ran before it.
     */
    public void insertToRealm(final Context context, final String orderId) {
        // Opened before the transaction so each item's photo can be looked up while writing; it is
        // closed after the orders Realm.
        final Realm realmProducts = Realm.getInstance(context, "products.realm");

        final Realm realm = Realm.getInstance(context, "orders.realm");
        realm.beginTransaction();
        final RealmSubmitOrder order = realm.createObject(RealmSubmitOrder.class);
        order.setOrderId(orderId);
        order.setName(getName());
        // The order date is the wall-clock time of the insert, in milliseconds since the epoch.
        order.setOrderDate(System.currentTimeMillis());
        order.setEmail(getEmail());
        order.setAddress(getAddress());
        order.setZipCode(getZipCode());
        order.setPhone(getPhone());
        order.setNote(getNote());
        order.setCountry(getCountry());
        order.setProvince(getProvince());
        order.setCity(getCity());
        order.setCourier(getCourier());
        order.setShippingCost(getShippingCost());
        order.setTotalPrice(getTotalPrice());
        for (final OrderItem item : getItems()) {
            final RealmSubmitOrderItem realmItem = realm.createObject(RealmSubmitOrderItem.class);
            realmItem.setProductId(item.getProductId());
            realmItem.setDescription(item.getDescription());
            // The photo comes from the locally stored product, not from the order item; a product
            // absent from products.realm gives an empty string.
            realmItem.setPhotoUrl(getProductPhoto(item.getProductId(), realmProducts));
            realmItem.setPrice(item.getPrice());
            realmItem.setWeight(item.getWeight());
            realmItem.setAttrId(item.getAttrId());
            realmItem.setAttrValue(item.getAttrValue());
            realmItem.setAttrPrice(item.getAttrPrice());
            realmItem.setQty(item.getQty());
            // Appending each created item to the order's item list is what links it to this order
            // record.
            order.getItems().add(realmItem);
        }
        // The commit makes the order and all its items visible together; both Realm instances
        // opened above are then released.
        realm.commitTransaction();
        realm.close();
        realmProducts.close();
    }

    @NotNull
    private String getProductPhoto(final String productId, final Realm realmProducts) {
        final RealmProductItem item = realmProducts.where(RealmProductItem.class).equalTo("productId", productId).findFirst();
        return item != null ? item.getPicture() : "";
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void setCountry(final String country) {
        mCountry = country;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(final String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(final String city) {
        mCity = city;
    }

    public String getCourier() {
        return mCourier;
    }

    public void setCourier(final String courier) {
        mCourier = courier;
    }

    public Integer getTotalItems() {
        return mTotalItems;
    }

    public void setTotalItems(final Integer totalItems) {
        mTotalItems = totalItems;
    }

    public Integer getTotalWeight() {
        return mTotalWeight;
    }

    public void setTotalWeight(final Integer totalWeight) {
        mTotalWeight = totalWeight;
    }

    public Integer getShippingCost() {
        return mShippingCost;
    }

    /**
     * Besides storing the cost, recomputes the total price from the current items: the products
     * price alone when shippingCost is null, otherwise the products price plus the cost. Example:
     * items totalling 17000 with a cost of 3000 give a total of 20000. Calling this after the
     * items change keeps the total current.
     */
    public void setShippingCost(final Integer shippingCost) {
        mShippingCost = shippingCost;
        if (shippingCost == null) {
            setTotalPrice(getProductsPrice());
        } else {
            setTotalPrice(getProductsPrice() + mShippingCost);
        }
    }

    public Integer getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(final Integer totalPrice) {
        mTotalPrice = totalPrice;
    }

    public List<OrderItem> getItems() {
        return mItems;
    }

    /**
     * Sums item weights into the total weight, uses the list size as the item count, and sets the
     * total price to the products price plus the shipping cost, counting a null cost as 0. Each
     * entry counts once whatever its qty.
     */
    public void initItems() {
        int weight = 0;
        for (final OrderItem item : mItems) {
            // Each item's weight must be non-null, since it is unboxed into the int sum.
            weight += item.getWeight();
        }
        setTotalWeight(weight);
        setTotalItems(mItems.size());
        int price = getProductsPrice();
        setTotalPrice(price + (mShippingCost == null ? 0 : mShippingCost));
    }

    /**
     * Adds each item's price plus its attribute price. Example: one item at 10000 with a 2000
     * attribute and one at 5000 without an attribute give 17000. An empty list gives 0.
     */
    public int getProductsPrice() {
        int result = 0;
        for (final OrderItem item : mItems) {
            result += item.getTotalPrice();
        }
        return result;
    }

    @Nullable
    public Integer validate() {
        Integer result = null;
        if (mItems.isEmpty()) {
            result = R.string.error_shipping_card_is_empty;
        } else {
            if (TextUtils.isEmpty(mName) ||
                    TextUtils.isEmpty(mEmail) ||
                    TextUtils.isEmpty(mAddress) ||
                    TextUtils.isEmpty(mPhone) ||
                    TextUtils.isEmpty(mZipCode)) {
                result = R.string.mandatory_fields;
            } else if (TextUtils.isEmpty(mCountry) ||
                    TextUtils.isEmpty(mProvince) ||
                    TextUtils.isEmpty(mCity) ||
                    TextUtils.isEmpty(mCourier)) {
                result = R.string.error_courier_not_selected;
            } else if (mShippingCost == null) {
                result = R.string.error_shipping_cost_calculation;
            } else {
                if (!TextUtils.isEmpty(mEmail) && !AppTools.checkEmail(mEmail)) {
                    result = R.string.email_wrong_format;
                }
            }
        }
        return result;
    }




    /**
     * One order line in the JSON, built from a shopping cart entry; its total price is the product
     * price plus the chosen attribute's price.
     */
    public static class OrderItem implements Serializable {

        @SerializedName("product_id")
        private String mProductId;

        @SerializedName("description")
        private String mDescription;

        @SerializedName("weight")
        private Integer mWeight;

        @SerializedName("price")
        private Integer mPrice;

        /**
         * Without an attribute these defaults stay: an empty id and value and a zero attribute
         * price, so getTotalPrice equals the product price.
         */
        @SerializedName("attr_id")
        private String mAttrId = "";

        @SerializedName("attr_value")
        private String mAttrValue = "";

        @SerializedName("attr_price")
        private Integer mAttrPrice = 0;

        /**
         * Quantity starts at 1; the constructor does not take it from the cart entry.
         */
        @SerializedName("qty")
        private Integer mQty = 1;

        /**
         * Copies id, description, weight and price from the entry's product, which must be
         * non-null. It copies attribute id, value and price only when the entry has an attribute.
         */
        public OrderItem(final RealmShoppingCardItem item) {
            final RealmProductItem product = item.getProduct();
            mProductId = product.getProductId();
            mDescription = product.getDescription();
            mWeight = product.getWeight();
            mPrice = product.getPrice();
            final RealmAttributeItem attribute = item.getAttribute();
            if (attribute != null) {
                mAttrId = attribute.getId();
                mAttrValue = attribute.getValue();
                mAttrPrice = attribute.getPrice();
            }
        }

        public String getProductId() {
            return mProductId;
        }

        public String getDescription() {
            return mDescription;
        }

        public Integer getWeight() {
            return mWeight;
        }

        public Integer getPrice() {
            return mPrice;
        }

        /**
         * Both values are unboxed for the addition, so both must be non-null.
         */
        public Integer getTotalPrice() {
            return mPrice + mAttrPrice;
        }

        public String getAttrId() {
            return mAttrId;
        }

        public String getAttrValue() {
            return mAttrValue;
        }

        public Integer getAttrPrice() {
            return mAttrPrice;
        }

        public Integer getQty() {
            return mQty;
        }
    }
}
