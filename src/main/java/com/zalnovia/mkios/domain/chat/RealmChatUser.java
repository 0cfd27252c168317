package com.zalnovia.mkios.domain.chat;

import io.realm.RealmObject;

/**
 * The other side of a chat: phone numbers, name and the id of the phone contact it came from.
 */
public class RealmChatUser extends RealmObject {

    private String phone;
    /**
     * Kept apart from phone, so the shown form can differ from the stored one.
     */
    private String displayPhone;
    private String name;
    /**
     * A primitive int, so 0 until it is set.
     */
    private int contactRefId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public void setDisplayPhone(String displayPhone) {
        this.displayPhone = displayPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContactRefId() {
        return contactRefId;
    }

    public void setContactRefId(int contactRefId) {
        this.contactRefId = contactRefId;
    }
}
