/*
 * Opens the friend selection screen for a split bill that is being created, and reads back the
 * split bill that screen returns. The request code set at launch is the one onActivityResult
 * checks.
 */
package com.zalnovia.mkios.business.splitbill;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.view.SBFriendsActivity;
import com.zalnovia.mkios.update.Sequence;

import rx.Observable;

public class SBOpenFriendsInteractorImpl implements ISBOpenFriendsInteractor {

    public static final int REQ_OPEN_FRIENDS_SCREEN = Sequence.get().nextInt();

    @NonNull
    private Context mContext;

    public SBOpenFriendsInteractorImpl(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> getSelectFriendScreen(@NonNull SBCreateMainData mainData) {
        // The creation data travels to the friends screen inside the intent.
        return Observable.just(new ActivityForResult(
                SBFriendsActivity.makeIntent(mContext, mainData),
                REQ_OPEN_FRIENDS_SCREEN));
    }

    @NonNull
    @Override
    public Observable<SplitBill> onActivityResult(@NonNull OnActivityResult event) {
        // Emits the returned split bill only when the request code matches and the screen finished
        // with RESULT_OK. A different code, a cancel or a missing bill each give an empty stream.
        return event.getRequestCode() == REQ_OPEN_FRIENDS_SCREEN && event.getResultCode() == Activity.RESULT_OK ?
                Observable.just(SBFriendsActivity.getSplitBill(event.getData()))
                        .filter(splitBill -> splitBill != null) :
                Observable.empty();
    }
}
