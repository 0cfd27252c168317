/*
 * Marks which contacts have a Cyrus account, as an RxJava function used inside flatMap on a
 * contact list. Phones come from two sources, the local friends database and then the remote check
 * repository, and the flag is set on clones of the contacts rather than on the input objects.
 * Because each source's list is applied separately, a subscriber can receive two successive
 * contact lists, the second reflecting the remote check.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.data.repositories.friend.ICheckContactIsCyruskuRepository;
import com.zalnovia.mkios.data.repositories.friend.ICyrusFriendsDBRepository;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SBFriendSetUpCyrusAccountFunc implements Func1<List<SBContactUI>, Observable<? extends List<SBContactUI>>> {

    @NonNull
    private ICyrusFriendsDBRepository mDBRepository;

    @NonNull
    private ICheckContactIsCyruskuRepository mCheckRepository;

    public SBFriendSetUpCyrusAccountFunc(@NonNull ICyrusFriendsDBRepository dbRepository,
                                         @NonNull ICheckContactIsCyruskuRepository checkRepository) {
        mDBRepository = dbRepository;
        mCheckRepository = checkRepository;
    }

    /**
     * concat subscribes to the remote check only after the database source completes, and
     * membership is an exact string match on the phone number. For example, with contacts A and B,
     * a database list [A] and a remote list [A, B], the first emitted list flags only A and the
     * second flags both. switchIfEmpty applies only when neither source emits anything, giving one
     * list with every flag false.
     */
    @Override
    public Observable<List<SBContactUI>> call(@NonNull final List<SBContactUI> allContactsOfDevice) {
        // Cyrus phones come first from the local DB, then from the remote check; each result
        // marks a fresh copy of the contacts. Errors are skipped, an empty list is the fallback.
        return Observable.concat(
                mDBRepository.getAllPhonesOfCyruskuFriends().onErrorResumeNext(Observable.empty()),
                Observable.from(allContactsOfDevice)
                        .map(c -> c.getPhoneNumber())
                        .toList()
                        .flatMap(p -> mCheckRepository.filterPhonesThatCyrusku(p))
                        .onErrorResumeNext(Observable.empty())
        ).switchIfEmpty(Observable.just(Collections.emptyList()))
                .flatMap(cyrusPhones ->
                        Observable.from(allContactsOfDevice)
                                .map(c -> c.clone())
                                .doOnNext(c -> c.setHasCyrusAccount(cyrusPhones.contains(c.getPhoneNumber())))
                                .toList());
    }
}
