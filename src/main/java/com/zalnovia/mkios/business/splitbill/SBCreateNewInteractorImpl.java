/*
 * Builds and edits the per-person amounts of a new split bill and submits it. createAdditionalUI
 * seeds the form with the current user first and then each chosen friend. averageTotalAmount and
 * splitAmountChanged change that form in place and return the same object. isDataValid checks that
 * the amounts add up to the total. createNewSplitBill submits only valid data and caches the
 * created bill, which getCreatedSplitBill later emits.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.data.repositories.splitbill.ISplitBillRepository;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.domain.splitbill.SplitBillCreate;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.screens.splitbill.model.SBFriendData;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.ObjectTool;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SBCreateNewInteractorImpl implements ISBCreateNewInteractor {

    /**
     * Holds the bill from the most recent successful createNewSplitBill emission. It stays null
     * until then, and while it is null getCreatedSplitBill completes without emitting.
     */
    @Nullable
    private SplitBill mCachedSB;
    @NonNull
    private ISplitBillRepository mRepository;
    @NonNull
    private PreferenceSettings mSettings;
    @NonNull
    private Mapper<SplitBillCreate, SBCreateData> mCreateUIMapper;

    public SBCreateNewInteractorImpl(@NonNull PreferenceSettings settings,
                                     @NonNull ISplitBillRepository repository,
                                     @NonNull Mapper<SplitBillCreate, SBCreateData> createUIMapper) {
        mSettings = settings;
        mRepository = repository;
        mCreateUIMapper = createUIMapper;
    }

    @NonNull
    @Override
    public SBCreateNewUI createAdditionalUI(@NonNull SBCreateMainData mainData,
                                            @NonNull SBFriendData.ListContainer friendData) {
        SBCreateNewUI result = new SBCreateNewUI()
                .setTotalAmount(String.valueOf(mainData.getTotalAmount()))
                .setDescription(mainData.getSubject());

        List<String> friendNames = new ArrayList<>();
        // The current user, taken from settings, is always the first friend item and the first
        // name in the joined list. Averaging then treats them like any other participant.
        result.getFriendItems().add(new SBCreateNewUI.FriendItem(mSettings.getLogin(),
                mSettings.getContact()));
        friendNames.add(mSettings.getContact());

        for (SBFriendData item : friendData.getItems()) {
            result.getFriendItems().add(new SBCreateNewUI.FriendItem(item.getUserLogin(),
                    item.getUserName()));
            friendNames.add(item.getUserName());
        }

        result.setFriends(TextUtils.join(", ", friendNames));
        return result;
    }

    @NonNull
    @Override
    public SBCreateNewUI averageTotalAmount(@NonNull SBCreateNewUI currentData, int totalAmount) {
        if (!currentData.getFriendItems().isEmpty()) {
            int friendCount = currentData.getFriendItems().size();
            // Worked example: a total of 10 among 3 items gives an average of 3 and a remainder of
            // 1. Items 0 and 1 get 3, and item 2 (since 2 >= 3 - 1) gets 4, so the amounts sum to
            // 10. The emptiness check above prevents division by zero.
            int averageAmount = totalAmount / friendCount;
            int remainderAmount = totalAmount % friendCount;

            // the remainder is spread one unit each over the last friends
            for (int i = 0; i < friendCount; i++) {
                int splitAmount = averageAmount;
                if (i >= (friendCount - remainderAmount)) {
                    splitAmount++;
                }
                currentData.getFriendItems().get(i).setAmount(String.valueOf(splitAmount));
            }
        }
        return currentData;
    }

    @NonNull
    @Override
    public SBCreateNewUI splitAmountChanged(@NonNull SBCreateNewUI currentData,
                                            @NonNull SBCreateNewUI.FriendItem updatedFriendItem,
                                            @NonNull String splitAmount) {
        // Matching relies on FriendItem.equals, and only the first match is updated. If no item
        // matches, the form comes back unchanged. The amount string is stored as given, without
        // parsing.
        for (SBCreateNewUI.FriendItem friendItem : currentData.getFriendItems()) {
            if (updatedFriendItem.equals(friendItem)) {
                friendItem.setAmount(splitAmount);
                break;
            }
        }

        return currentData;
    }

    @Override
    public boolean isDataValid(@NonNull SBCreateNewUI currentData, int totalAmount) {
        boolean result = false;

        if (!currentData.getFriendItems().isEmpty()) {
            int splitSum = 0;

            for (SBCreateNewUI.FriendItem friendItem : currentData.getFriendItems()) {
                // Amounts are kept as strings and converted with ObjectTool.convertStrToInt before
                // summing. An empty friend list is always invalid, even for a total of zero.
                splitSum += ObjectTool.convertStrToInt(friendItem.getAmount());
            }

            result = (splitSum == totalAmount);
        }
        return result;
    }

    @NonNull
    @Override
    public Observable<SplitBill> createNewSplitBill(@NonNull SBCreateNewUI currentData,
                                                    @NonNull SBCreateMainData mainData) {
        // If the data is invalid, the filter drops the value and the Observable completes without
        // emitting, so no repository call is made and no error is raised. Otherwise the form and
        // main data are mapped with mapTo into repository input, sent through createSplitBill, and
        // each emitted bill is cached.
        return Observable.just(isDataValid(currentData, mainData.getTotalAmount()))
                .filter(dataValid -> dataValid)
                .flatMap(dataValid -> Observable.just(mCreateUIMapper.mapTo(
                        new SBCreateData(mainData, currentData))))
                .flatMap(splitBillData -> mRepository.createSplitBill(splitBillData))
                .doOnNext(splitBill -> mCachedSB = splitBill);
    }

    @NonNull
    @Override
    public Observable<SplitBill> getCreatedSplitBill() {
        // The cached value is read when this method is called, not at subscription. The filter
        // turns a null cache into an empty completion instead of emitting null.
        return Observable.just(mCachedSB).filter(splitBill -> splitBill != null);
    }
}
