/*
 * Contract for checking phone numbers against Cyrusku users and emitting the numbers that are
 * reported back.
 */
package com.zalnovia.mkios.data.repositories.friend;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface ICheckContactIsCyruskuRepository {

    @NonNull
    Observable<List<String>> filterPhonesThatCyrusku(@NonNull List<String> phones);
}
