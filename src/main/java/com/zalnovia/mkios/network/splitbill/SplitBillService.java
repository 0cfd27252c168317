/*
 * Declares the Retrofit calls for split bills, where every method posts a form-encoded body to one
 * endpoint and returns an Observable, so the request runs when subscribed. Because the endpoint is
 * shared, the field map rather than the path tells the server which operation to run, and the
 * COMMAND constants name those operations. Calls for bills the user created sit beside calls for
 * the user's own inbox entries, which answer with SBInbox and SBInboxUpdateResponse lists.
 */
package com.zalnovia.mkios.network.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.domain.splitbill.SBInboxUpdateResponse;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.domain.splitbill.SplitBill;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface SplitBillService {
    String COMMAND_CREATE_SPLIT_BILL = "SplitBill";
    String COMMAND_GET_SB_HISTORY = "GetSBHistory";
    String COMMAND_GET_SB_HISTORY_DETAILS = "GetSBHistoryDetail";
    String COMMAND_UPDATE_SB_HISTORY_DETAILS = "UpdateSBHistoryDetail";
    String COMMAND_UPDATE_SB_USER_BILL = "UpdateSBUserBill";
    String COMMAND_GET_SB_USER_BILL = "GetSbUserBill";

    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SplitBill.List> getSplitBills(@NonNull @FieldMap Map<String, String> paramsMap);

    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SplitBill> getSplitBill(@Field("bill_no") @NonNull String billNo, @NonNull @FieldMap Map<String, String> paramsMap);

    /**
     * The whole bill goes as a single string in the billdata field, and the caller decides its
     * format.
     */
    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SplitBill> createSplitBill(@Field("billdata") @NonNull String billData, @NonNull @FieldMap Map<String, String> paramsMap);

    /**
     * Changes one item of a bill to a new status, and the SBStatus annotation limits that status
     * to the annotation's allowed values.
     */
    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SplitBill> updateSplitBill(@Field("bill_no") @NonNull String billNo,
                                          @Field("item_no") @NonNull String itemNo,
                                          @Field("status") @NonNull @SBStatus String status,
                                          @NonNull @FieldMap Map<String, String> paramsMap);

    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SBInbox.List> getUserSplitBills(@NonNull @FieldMap Map<String, String> paramsMap);

    /**
     * Works like updateSplitBill but targets the user's inbox entry, adds an optional reason and
     * answers with a list.
     */
    @NonNull
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SBInboxUpdateResponse.List> updateUserSplitBill(@Field("bill_no") @NonNull String billNo,
                                                 @Field("item_no") @NonNull String itemNo,
                                                 @Field("status") @NonNull @SBStatus String status,
                                                 @Field("reason") @Nullable String reason,
                                                 @NonNull @FieldMap Map<String, String> paramsMap);
}
