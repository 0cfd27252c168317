/*
 * Wraps a non-null ContactInfo that is set once in the constructor and returned by reference; no
 * setter exists, so the reference cannot be swapped.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.ContactInfo;

public class OnTopUpForContactEvent {

    @NonNull
    private ContactInfo mContactInfo;

    public OnTopUpForContactEvent(@NonNull ContactInfo contactInfo) {
        mContactInfo = contactInfo;
    }

    @NonNull
    public ContactInfo getContactInfo() {
        return mContactInfo;
    }
}
