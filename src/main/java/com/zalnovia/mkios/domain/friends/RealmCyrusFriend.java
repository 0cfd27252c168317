package com.zalnovia.mkios.domain.friends;

import io.realm.RealmObject;

/**
 * A contact phone number that is also an app user (cyrus_friends.realm).
 */
public class RealmCyrusFriend extends RealmObject {

    /**
     * The only field: the phone number is the whole record.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
