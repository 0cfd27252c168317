/*
 * Sends split bill requests to the web service, building each one through NetworkApiTool with an
 * operation label, and keeps the shared inbox cache in step. Fetching the user's bills stores the
 * returned list in the cache. Looking up a single user bill reads only that cache, so it finds
 * nothing until a fetch has emitted. Updating a user bill writes the first response back to the
 * cache and to the user's balance.
 */
package com.zalnovia.mkios.data.repositories.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.data.repositories.userinfo.IUserInfoRepository;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.domain.splitbill.SBInboxUpdateResponse;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.domain.splitbill.SplitBillCreate;
import com.zalnovia.mkios.network.splitbill.SplitBillService;
import com.zalnovia.mkios.tools.NetworkApiTool;
import com.google.gson.Gson;

import rx.Observable;

public class SplitBillRepositoryImpl implements ISplitBillRepository {

    @NonNull
    private ISplitBillCacheRepository mSplitBillCacheRepository;
    @NonNull
    private IUserInfoRepository mUserInfoRepository;

    public SplitBillRepositoryImpl(@NonNull final IUserInfoRepository userInfoRepository) {
        mUserInfoRepository = userInfoRepository;
        // This is a shared singleton, so every instance of this repository reads and writes the
        // same cached inbox.
        mSplitBillCacheRepository = SplitBillCacheRepositoryImpl.getInstance();
    }

    @Override
    @NonNull
    public Observable<SplitBill> createSplitBill(@NonNull SplitBillCreate data) {
        // The whole create payload is sent to the service as one JSON string.
        String dataParam = new Gson().toJson(data);
        return NetworkApiTool.getApi(SplitBillService.class).createSplitBill
                (dataParam, NetworkApiTool.getShortRequestParams("SplitBill"));
    }

    @Override
    @NonNull
    public Observable<SplitBill.List> getSplitBills() {
        return NetworkApiTool.getApi(SplitBillService.class).getSplitBills
                (NetworkApiTool.getShortRequestParams("GetSBHistory"));
    }

    @Override
    @NonNull
    public Observable<SplitBill> getSplitBill(@NonNull String splitBillID) {
        return NetworkApiTool.getApi(SplitBillService.class).getSplitBill
                (splitBillID, NetworkApiTool.getShortRequestParams("GetSBHistoryDetail"));
    }

    @Override
    @NonNull
    public Observable<SplitBill> updateSplitBill(@NonNull String splitBillID, @NonNull String userId, @NonNull @SBStatus String splitBillStatus) {
        return NetworkApiTool.getApi(SplitBillService.class).updateSplitBill
                (splitBillID, userId, splitBillStatus, NetworkApiTool.getShortRequestParams("UpdateSBHistoryDetail"));
    }

    @Override
    @NonNull
    public Observable<SBInbox.List> getUserSplitBills() {
        // Each emitted list replaces the cached one, but only when the returned stream is
        // subscribed to and the call succeeds.
        return NetworkApiTool.getApi(SplitBillService.class).getUserSplitBills
                (NetworkApiTool.getShortRequestParams("GetSbUserBill"))
                .doOnNext(items -> mSplitBillCacheRepository.saveSBInboxList(items));
    }

    @NonNull
    @Override
    public Observable<SBInbox> getUserSplitBill(@NonNull String billId) {
        // No network call is made here. If no list is cached, or no item's bill id matches,
        // first() ends the stream with an error. For example, with cache [id "1", id "2"] and
        // billId "2", the second item is emitted.
        return mSplitBillCacheRepository.getSBInboxList().flatMap(items -> Observable.from(items))
                .filter(splitBillItem -> TextUtils.equals(splitBillItem.getBillId(), billId))
                .first();
    }

    @Override
    @NonNull
    public Observable<SBInboxUpdateResponse> updateUserSplitBill(@NonNull String billID, @NonNull String userID,
                                                                 @NonNull @SBStatus String splitBillStatus, @Nullable String remark) {
        // Only the first element of the response collection is used, and an empty collection
        // errors through first(). That element goes to the cache's updateSBInbox before its
        // balance is pushed to the user info repository.
        return NetworkApiTool.getApi(SplitBillService.class).updateUserSplitBill
                (billID, userID, splitBillStatus, remark, NetworkApiTool.getShortRequestParams("UpdateSBUserBill"))
                .flatMap(splitBillUpdateResponses -> Observable.from(splitBillUpdateResponses)).first()
                .doOnNext(splitBillUpdateResponse -> mSplitBillCacheRepository.updateSBInbox(splitBillUpdateResponse))
                .doOnNext(splitBillUpdateResponse -> mUserInfoRepository.updateUserBalance
                        (splitBillUpdateResponse.getBalance()));
    }
}
