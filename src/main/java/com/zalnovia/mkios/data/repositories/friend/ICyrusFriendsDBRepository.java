/*
 * Contract for saving the known Cyrusku friends' phone numbers and reading them all back as one
 * list.
 */
package com.zalnovia.mkios.data.repositories.friend;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface ICyrusFriendsDBRepository {

    @NonNull
    Observable<List<String>> getAllPhonesOfCyruskuFriends();

    void setCyrusFriends(@NonNull List<String> phones);
}
