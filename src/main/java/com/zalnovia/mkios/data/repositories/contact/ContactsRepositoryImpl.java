/*
 * Exposes the device contacts as an RxJava Observable by driving an Android loader. Each
 * subscription builds a ContactsLC whose listener passes every delivered list to the subscriber's
 * onNext, then restarts the loader on the main thread. The stream completes when the load finishes
 * or the loader is reset.
 */
package com.zalnovia.mkios.data.repositories.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.screens.friend.ContactsLC;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ContactsRepositoryImpl implements IContactsRepository {

    @NonNull
    Context mContext;

    @NonNull
    LoaderManager mLoaderManager;

    public ContactsRepositoryImpl(@NonNull Context context,
                                  @NonNull LoaderManager loaderManager) {

        mContext = context;
        mLoaderManager = loaderManager;
    }

    @NonNull
    @Override
    public Observable<List<ContactInfo>> getContacts() {
        // Each subscriber gets its own ContactsLC, and restarting under the same loader id swaps
        // in those callbacks, so a newer subscription takes over the load from an older one.
        return Observable.create(new Observable.OnSubscribe<List<ContactInfo>>() {
            @Override
            public void call(Subscriber<? super List<ContactInfo>> subscriber) {
                ContactsLC.OnContactsListener listener = list -> subscriber.onNext(list);
                ContactsLC contactsLC = new ContactsLC(mContext, listener) {
                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
                        // The superclass runs first, so any list it hands to the listener reaches
                        // onNext before onCompleted.
                        super.onLoadFinished(loader, data);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        super.onLoaderReset(loader);
                        // A reset also completes the stream, so a subscriber can finish without
                        // receiving any list.
                        subscriber.onCompleted();
                    }
                };
                // The loader has to be restarted on the main thread
                Looper mainLooper = Looper.getMainLooper();
                // Posting defers the restart, so subscribe returns before loading begins,
                // whichever thread subscribed.
                new Handler(mainLooper)
                        .post(() -> mLoaderManager.restartLoader(R.id.get_contacts_loader, null, contactsLC));
            }
        });
    }
}
