package com.zalnovia.mkios.business.friend;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

import rx.Observable;

/**
 * The result is a list of phone strings, not contacts, so callers match them back themselves.
 */
public interface IFriendInteractor {

    /**
     * Interactor that searches for phones of contacts
     * Not all contacts from the deviceContacts are use Cyrusk platform,
     * we should load those that do.
     *
     * @param deviceContacts contact list from device
     * */
    @NonNull
    Observable<List<String>> loadCyrusPhones(@NonNull final List<ContactInfo> deviceContacts);
}
