package com.zalnovia.mkios.data.repositories.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SBInbox;

import rx.Observable;

/**
 * Stores data related to split bill in memory. Available throughout the app.
 */
public interface ISplitBillCacheRepository {

    /**
     * Replaces the whole cached list. The instance is kept as given, so later updates change it in
     * place.
     */
    void saveSBInboxList(@NonNull SBInbox.List items);

    /**
     * Does nothing until a list has been saved.
     */
    void updateSBInbox(@NonNull SBInbox updatedItem);

    /**
     * Emits the cached list, or completes without emitting anything when nothing has been saved
     * yet.
     */
    @NonNull
    Observable<SBInbox.List> getSBInboxList();
}
