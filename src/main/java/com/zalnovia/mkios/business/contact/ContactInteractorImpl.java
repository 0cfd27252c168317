/*
 * Adds one contact to the device address book as a single ContentResolver batch: a new raw contact
 * with no account, then a display-name row and a mobile-phone row tied to it. addNewContact builds
 * the three operations at call time and collects them into an ArrayList. It then hands them to
 * applyBatchOperations, which runs the batch only on subscription and reports its outcome through
 * the subscriber.
 */
package com.zalnovia.mkios.business.contact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import rx.Observable;

public class ContactInteractorImpl implements IContactInteractor {

    @NonNull
    private Context mContext;

    public ContactInteractorImpl(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Observable<Void> addNewContact(@NonNull final String name, @NonNull final String phone) {
        // The raw-contact insert must stay first, because both data rows take their RAW_CONTACT_ID
        // from result index 0 of this batch. toList gathers the three operations, and map copies
        // them into the ArrayList that applyBatch requires.
        return Observable.just(createNewEmptyRecord(), createNameRecord(name), createPhoneRecord(phone))
                .toList()
                .map(operations -> new ArrayList<>(operations))
                .flatMap(operations -> applyBatchOperations(operations));

    }

    @NonNull
    private ContentProviderOperation createNewEmptyRecord() {
        // Account type and name are set to null, so the raw contact is tied to no sync account.
        return ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build();
    }

    @NonNull
    private ContentProviderOperation createNameRecord(@NonNull final String name) {
        // The back-reference fills RAW_CONTACT_ID with the id created by batch operation 0, so
        // this row is valid only inside the same batch and after that insert.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build();
    }

    @NonNull
    private ContentProviderOperation createPhoneRecord(@NonNull final String phone) {
        // Same back-reference to operation 0 as the name row; the number is stored as a mobile
        // phone.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .build();
    }

    @NonNull
    /* package */ final Observable<Void> applyBatchOperations(@NonNull final ArrayList<ContentProviderOperation> operations) {
        // Each subscription applies the batch again, so subscribing twice inserts the contact
        // twice. Success emits a single null followed by completion. RemoteException and
        // OperationApplicationException are passed to onError instead of being thrown.
        return Observable.create(subscriber -> {
            try {
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                subscriber.onNext(null);
                subscriber.onCompleted();
            } catch (RemoteException | OperationApplicationException exc) {
                subscriber.onError(exc);
            }
        });
    }
}
