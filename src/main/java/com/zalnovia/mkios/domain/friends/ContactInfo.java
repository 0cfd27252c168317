/*
 * Holds one contact's id, display name and phone number. Equality and hashing use only the phone,
 * so two entries with different ids or names but the same phone count as one in a HashSet.
 * Ordering uses only the display name, in descending order.
 */
package com.zalnovia.mkios.domain.friends;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class ContactInfo implements Serializable, Comparable<ContactInfo> {
    private int mContactId;
    @NonNull
    private String mDisplayName;
    @NonNull
    private String mPhone;

    public ContactInfo(int contactId, @NonNull String displayName, @NonNull String phone) {
        mContactId = contactId;
        mDisplayName = displayName;
        mPhone = phone;
    }

    public int getContactId() {
        return mContactId;
    }

    @NonNull
    public String getDisplayName() {
        return mDisplayName;
    }

    @NonNull
    public String getPhone() {
        return mPhone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactInfo that = (ContactInfo) o;

        return mPhone.equals(that.mPhone);

    }

    @Override
    public int hashCode() {
        return mPhone.hashCode();
    }

    /**
     * The string comparison is negated. "Ann".compareTo("Bob") is negative, so the result is
     * positive and Bob sorts before Ann.
     */
    @Override
    public int compareTo(@NonNull ContactInfo another) {
        // sort in reverse order
        return mDisplayName.compareTo(another.getDisplayName()) * -1;
    }
}
