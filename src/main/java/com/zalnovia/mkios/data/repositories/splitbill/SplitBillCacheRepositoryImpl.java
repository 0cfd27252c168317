/*
 * Keeps the latest split bill inbox list in one shared instance: saves replace it, updates edit it
 * in place, and reads emit it once.
 */
package com.zalnovia.mkios.data.repositories.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBInbox;

import rx.Observable;

/**
 * SplitBill cache repository implementation using singleton
 */
public final class SplitBillCacheRepositoryImpl implements ISplitBillCacheRepository {

    //Cached split bill inbox items
    @Nullable
    private SBInbox.List mCachedItems;

    /**
     * Singleton
     */
    private SplitBillCacheRepositoryImpl() {
    }

    @NonNull
    public static SplitBillCacheRepositoryImpl getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void saveSBInboxList(@NonNull final SBInbox.List items) {
        mCachedItems = items;
    }

    @Override
    public void updateSBInbox(@NonNull SBInbox updatedItem) {
        // Updates made before any save are dropped; otherwise an item equal to the update is
        // removed and the update is appended at the end, or it is simply appended if none matches.
        if(mCachedItems != null) {
            //Updated items are moved to the end of the list
            mCachedItems.remove(updatedItem);
            mCachedItems.add(updatedItem);
        }
    }

    @NonNull
    @Override
    public Observable<SBInbox.List> getSBInboxList() {
        // The cached value is read when this is called; if nothing has been saved, the stream
        // completes without emitting.
        return Observable.just(mCachedItems).filter(items -> items != null);
    }

    /**
     * Singleton
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, when this holder class is loaded.
         */
        public static final SplitBillCacheRepositoryImpl HOLDER_INSTANCE = new SplitBillCacheRepositoryImpl();
    }
}
