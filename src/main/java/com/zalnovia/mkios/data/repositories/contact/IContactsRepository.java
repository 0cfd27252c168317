/*
 * Contract for a source that emits the device contacts as lists of ContactInfo.
 */
package com.zalnovia.mkios.data.repositories.contact;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

import rx.Observable;

public interface IContactsRepository {

    @NonNull
    Observable<List<ContactInfo>> getContacts();
}
