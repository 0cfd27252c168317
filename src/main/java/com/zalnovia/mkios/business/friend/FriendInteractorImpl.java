/*
 * Collects the phone of each device contact, in list order, into one list and returns whatever
 * filterPhonesThatCyrusku emits for it.
 */
package com.zalnovia.mkios.business.friend;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.data.repositories.friend.ICheckContactIsCyruskuRepository;
import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

import rx.Observable;

public class FriendInteractorImpl implements IFriendInteractor {

    @NonNull
    private final ICheckContactIsCyruskuRepository mCheckContactRepository;

    public FriendInteractorImpl(@NonNull final ICheckContactIsCyruskuRepository checkContactRepository) {
        mCheckContactRepository = checkContactRepository;
    }

    @NonNull
    @Override
    public Observable<List<String>> loadCyrusPhones(@NonNull final List<ContactInfo> deviceContacts) {
        // An empty contact list still yields an empty phone list, and the repository is called
        // with it. Null phones are kept as they are.
        return Observable.from(deviceContacts)
                .map(ContactInfo::getPhone)
                .toList()
                .flatMap(mCheckContactRepository::filterPhonesThatCyrusku);
    }
}
