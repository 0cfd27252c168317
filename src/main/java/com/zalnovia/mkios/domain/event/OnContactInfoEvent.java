/*
 * Wraps a single non-null ContactInfo set in the constructor and returned by its getter; there is
 * no setter, so the reference stays fixed.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.ContactInfo;

public class OnContactInfoEvent {
    
    @NonNull
    private ContactInfo mContactInfo;

    public OnContactInfoEvent(@NonNull ContactInfo contactInfo) {
        mContactInfo = contactInfo;
    }

    @NonNull
    public ContactInfo getContactInfo() {
        return mContactInfo;
    }
}
