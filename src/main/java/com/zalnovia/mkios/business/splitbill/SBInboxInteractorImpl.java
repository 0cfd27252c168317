/*
 * Loads the user's split bills as history rows, reorders rows, and handles the round trip to the
 * details screen. getSBInboxActivity tags the details intent with REQ_CHANGE_SB_INBOX_ITEM, and
 * onSBInboxActivityResult checks for that same code before mapping the returned item into a single
 * row.
 */
package com.zalnovia.mkios.business.splitbill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.data.repositories.splitbill.ISplitBillRepository;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.event.OnOpenNavigationMenuEvent;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.view.SBInboxDetailsActivity;
import com.zalnovia.mkios.tools.IEventBus;
import com.zalnovia.mkios.update.Sequence;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SBInboxInteractorImpl implements ISBInboxInteractor{

    /**
     * Request code used both when launching the details screen and when matching its result; it is
     * drawn from Sequence once, when the class loads.
     */
    public static final int REQ_CHANGE_SB_INBOX_ITEM = Sequence.get().nextInt();

    @NonNull
    private final Context mContext;
    @NonNull
    private final ISplitBillRepository mSplitBillRepository;
    @NonNull
    private final IEventBus mEventBus;

    public SBInboxInteractorImpl(@NonNull Context context,
                                 @NonNull ISplitBillRepository inboxRepository,
                                 @NonNull IEventBus eventBus) {
        mContext = context;
        mSplitBillRepository = inboxRepository;
        mEventBus = eventBus;
    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI.List> getSplitBills() {
        // The repository's bills are converted as a whole list, giving one list of rows per
        // emission.
        return mSplitBillRepository.getUserSplitBills()
                .map(splitBills -> new SBInboxHistoryListMapper().mapFrom(splitBills));
    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI> onSBInboxActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_CHANGE_SB_INBOX_ITEM && resultCode == Activity.RESULT_OK) {
            // An accepted change yields at most one row. If the details screen returned no item,
            // the null is filtered out and the stream completes empty.
            return Observable.just(SBInboxDetailsActivity.getSBInboxItem(data))
                    .filter(sbInbox -> sbInbox != null)
                    .map(sbInbox -> new SBInboxHistoryMapper().mapFrom(sbInbox));
        } else {
            // Every other result emits nothing. The buy-deposit result code also posts an event
            // that asks to open the deposit menu entry.
            if (resultCode == SBInboxDetailsActivity.getBuyDepositResultCode()) {
                mEventBus.post(new OnOpenNavigationMenuEvent(MenuElement.DEPOSIT));
            }
            return Observable.empty();
        }
    }

    @NonNull
    @Override
    public Observable<SBHistoryItemUI.List> sortSplitBills(@NonNull List<SBHistoryItemUI> loadedItems) {
        return Observable.just(loadedItems)
                .map(sbHistoryItemUIs -> {
                    SBHistoryItemUI.List result = new SBHistoryItemUI.List();
                    // This sorts the caller's list in place, since it is the same list the lambda
                    // receives, and then copies the sorted items into a new list.
                    Collections.sort(loadedItems, new SBHistoryItemUI.Comparator());
                    result.addAll(sbHistoryItemUIs);
                    return result;
                });
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> getSBInboxActivity(@NonNull SBHistoryItemUI historyItem) {
        // Only the item's id reaches the details screen. The intent is paired with the request
        // code so that the result can be recognised later.
        return Observable.just(historyItem)
                .map(SBHistoryItemUI::getId)
                .map(id -> SBInboxDetailsActivity.makeIntent(mContext, id))
                .map(intent -> new ActivityForResult(intent, REQ_CHANGE_SB_INBOX_ITEM));
    }

}
