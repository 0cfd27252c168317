package com.zalnovia.mkios.business.contact;

import android.support.annotation.NonNull;

import rx.Observable;

/**
 * Writes to the device contact list, so the caller needs contact write access.
 */
public interface IContactInteractor {
    /**
     * The interactor that adds new contact to the device's contact list
     *
     * @param name new contact name
     * @param phone new contact phone
     * */
    @NonNull
    Observable<Void> addNewContact(@NonNull final String name, @NonNull final String phone);
}
