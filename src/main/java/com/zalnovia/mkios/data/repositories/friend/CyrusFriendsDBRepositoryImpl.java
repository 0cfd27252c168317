/*
 * Stores Cyrusku friends' phone numbers in the Realm file "cyrus_friends.realm". Each write
 * replaces the whole table with the given list. Each read copies every stored phone into a plain
 * list, emits that list once and completes.
 */
package com.zalnovia.mkios.data.repositories.friend;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.RealmCyrusFriend;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CyrusFriendsDBRepositoryImpl implements ICyrusFriendsDBRepository {

    @NonNull
    private final Context mContext;

    public CyrusFriendsDBRepositoryImpl(@NonNull Context context) {
        mContext = context;
    }

    @Override
    @NonNull
    public Observable<List<String>> getAllPhonesOfCyruskuFriends() {
        // The query runs on subscription on the subscribing thread. Phones are copied into an
        // ArrayList so the result stays usable after the Realm is closed.
        return Observable.create(subscriber -> {
            List<String> cyrusPhones = new ArrayList<>();
            Realm realm = Realm.getInstance(mContext, "cyrus_friends.realm");
            try {
                RealmResults<RealmCyrusFriend> friends = realm.where(RealmCyrusFriend.class).findAll();
                for (RealmCyrusFriend friend : friends) {
                    cyrusPhones.add(friend.getPhone());
                }
            } finally {
                // The finally block releases the Realm instance even if the query throws, and the
                // list is emitted only after the close.
                realm.close();
            }
            subscriber.onNext(cyrusPhones);
            subscriber.onCompleted();
        });
    }

    @Override
    public void setCyrusFriends(@NonNull List<String> phones) {
        RealmUtils.safeTransaction(mContext, "cyrus_friends.realm", realm -> {
            // Clearing first makes the table match the given list exactly: an empty list leaves it
            // empty, and a duplicate phone is stored twice.
            realm.clear(RealmCyrusFriend.class);
            for (String phone : phones) {
                RealmCyrusFriend cyrusFriend = realm.createObject(RealmCyrusFriend.class);
                cyrusFriend.setPhone(phone);
            }
        });
    }
}
