/*
 * Declares a two-step exchange: build the friend-selection screen request from the main creation
 * data, then turn that screen's activity result event into the SplitBill it produced.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;

import rx.Observable;

public interface ISBOpenFriendsInteractor {
    @NonNull
    Observable<ActivityForResult> getSelectFriendScreen(@NonNull SBCreateMainData mainData);

    @NonNull
    Observable<SplitBill> onActivityResult(@NonNull OnActivityResult event);
}
