/*
 * Declares the friend-picking step: loading contacts, adding a contact by name and login to a
 * given list, filtering a list by a query, and building the create-new screen request from the
 * main data and the chosen contacts. onCreateNewActivityResult takes that screen's raw
 * requestCode, resultCode and possibly null Intent and yields a SplitBill, so it pairs with
 * getCreateNewActivity as request and response.
 */
package com.zalnovia.mkios.business.splitbill;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;

import java.util.List;

import rx.Observable;

public interface ISBFriendsInteractor {
    @NonNull
    Observable<List<SBContactUI>> loadContacts();

    @NonNull
    Observable<ActivityForResult> getCreateNewActivity(@NonNull SBCreateMainData mainData,
                                                       @NonNull List<SBContactUI> choosenItems);

    @NonNull
    Observable<SplitBill> onCreateNewActivityResult(int requestCode, int resultCode,
                                                    @Nullable Intent data);

    @NonNull
    Observable<List<SBContactUI>> createNewContact(@NonNull List<SBContactUI> items,
                                                   @NonNull String contactName,
                                                   @NonNull String login);

    @NonNull
    Observable<List<SBContactUI>> filterContacts(@NonNull List<SBContactUI> contacts,
                                                 @NonNull String query);
}
