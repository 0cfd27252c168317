/*
 * Holds the split-bill friend-picker logic: loading device contacts, adding a typed-in contact,
 * filtering by text, building the launch request for the create screen and mapping its result back
 * to a SplitBill. Lists from loading or adding pass through SBFriendSetUpCyrusAccountFunc, so they
 * may arrive more than once with updated Cyrus flags. getCreateNewActivity and
 * onCreateNewActivityResult are paired through REQ_OPEN_CREATE_SB_SCREEN.
 */
package com.zalnovia.mkios.business.splitbill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.data.repositories.contact.IContactsRepository;
import com.zalnovia.mkios.data.repositories.friend.ICheckContactIsCyruskuRepository;
import com.zalnovia.mkios.data.repositories.friend.ICyrusFriendsDBRepository;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.model.SBFriendData;
import com.zalnovia.mkios.screens.splitbill.view.SBCreateNewActivity;
import com.zalnovia.mkios.update.Sequence;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SBFriendsInteractorImpl implements ISBFriendsInteractor {

    /**
     * Assigned from Sequence once, when the class is initialised, and compared against in
     * onCreateNewActivityResult.
     */
    public static final int REQ_OPEN_CREATE_SB_SCREEN = Sequence.get().nextInt();

    @NonNull
    private Context mContext;

    @NonNull
    private IContactsRepository mContactsRepository;

    @NonNull
    private ICyrusFriendsDBRepository mDBRepository;

    @NonNull
    private ICheckContactIsCyruskuRepository mCheckRepository;

    public SBFriendsInteractorImpl(@NonNull Context context,
                                   @NonNull IContactsRepository contactsRepository,
                                   @NonNull ICyrusFriendsDBRepository dbRepository,
                                   @NonNull ICheckContactIsCyruskuRepository checkRepository) {
        mContext = context;
        mContactsRepository = contactsRepository;
        mDBRepository = dbRepository;
        mCheckRepository = checkRepository;
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> getCreateNewActivity(@NonNull SBCreateMainData mainData,
                                                              @NonNull List<SBContactUI> contacts) {
        // Only selected contacts are passed to the create screen, reduced to name and phone
        // number.
        return Observable.from(contacts)
                .filter(c -> c.isSelected())
                .map(c -> new SBFriendData(c.getName(), c.getPhoneNumber()))
                .toList()
                .filter(l -> !l.isEmpty())
                .map(l -> new SBFriendData.ListContainer(l))
                .map(l -> new ActivityForResult(SBCreateNewActivity.makeIntent(mContext, mainData, l),
                        REQ_OPEN_CREATE_SB_SCREEN));
    }

    @NonNull
    @Override
    public Observable<SplitBill> onCreateNewActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result is mapped only when the request code matches and the screen returned RESULT_OK
        // or a code that hasCanceledByUser accepts; any other combination gives an empty
        // observable. The nullable data is handed to getSplitBill as is.
        return (requestCode == REQ_OPEN_CREATE_SB_SCREEN
                && (resultCode == Activity.RESULT_OK || SBCreateNewActivity.hasCanceledByUser(resultCode)))
                ? Observable.just(SBCreateNewActivity.getSplitBill(data))
                : Observable.empty();
    }

    @NonNull
    @Override
    public Observable<List<SBContactUI>> loadContacts() {
        // getContacts may emit several lists; flatMap flattens them into one stream, and
        // toSortedList waits for completion, so all of them end up in a single list ordered by
        // SBContactUI's natural ordering.
        return mContactsRepository.getContacts()
                .flatMap(contacts -> Observable.from(contacts))
                .map(contact -> new SBContactUI()
                        .setName(contact.getDisplayName())
                        .setPhoneNumber(contact.getPhone()))
                .toSortedList()
                .flatMap(new SBFriendSetUpCyrusAccountFunc(mDBRepository, mCheckRepository));
    }

    @NonNull
    @Override
    public Observable<List<SBContactUI>> createNewContact(@NonNull List<SBContactUI> contacts,
                                                          @NonNull String contactName,
                                                          @NonNull String phoneNumber) {
        // The new contact goes first and is pre-selected, with the existing contacts after it in
        // their old order; nothing checks whether the same phone number is already present.
        final List<SBContactUI> result = new ArrayList<>(contacts.size() + 1);
        result.add(new SBContactUI()
                .setName(contactName)
                .setPhoneNumber(phoneNumber)
                .setSelected(true));
        result.addAll(contacts);
        // The combined list is flagged again so the new entry gets its Cyrus status, which repeats
        // both the database and the remote lookups.
        return Observable.just(result)
                .flatMap(new SBFriendSetUpCyrusAccountFunc(mDBRepository, mCheckRepository));
    }

    @NonNull
    @Override
    public Observable<List<SBContactUI>> filterContacts(@NonNull List<SBContactUI> contacts, @NonNull String filter) {
        // Matching is a case-insensitive substring search on name or phone after trimming; for
        // example the filter " Ann " matches the name "Joanna".
        final String filterInLowerCase = filter.trim().toLowerCase();
        // A blank or whitespace-only filter returns the given list instance itself.
        return "".equals(filterInLowerCase)
                ? Observable.just(contacts)
                : Observable.from(contacts)
                .filter(c -> c.getName().toLowerCase().contains(filterInLowerCase)
                        || c.getPhoneNumber().toLowerCase().contains(filterInLowerCase))
                .toList();
    }
}
