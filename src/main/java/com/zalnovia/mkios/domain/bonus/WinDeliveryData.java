/*
 * Plain holder for a prize delivery's name, city, address, postcode and phone, set once through
 * the constructor with no setters.
 */
package com.zalnovia.mkios.domain.bonus;

import android.text.TextUtils;

public class WinDeliveryData {

    private String mName;
    private String mCity;
    private String mAddress;
    private String mPostcode;
    private String mPhone;

    public WinDeliveryData(String name, String city, String address, String postcode, String phone) {
        mName = name;
        mCity = city;
        mAddress = address;
        mPostcode = postcode;
        mPhone = phone;
    }

    public String getName() {
        return mName;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * Reports empty when any single field is null or empty, not only when all are, so a true
     * result means the delivery details are incomplete.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mName)
                || TextUtils.isEmpty(mCity)
                || TextUtils.isEmpty(mAddress)
                || TextUtils.isEmpty(mPostcode)
                || TextUtils.isEmpty(mPhone);
    }
}
