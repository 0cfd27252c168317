/*
 * Declares the Retrofit form posts for top-ups, all sent to one endpoint. topUp, topUpLocal and
 * topUpCheckParams take the same product, number, debt and receiver fields but differ in how they
 * reply: the first two block and return their response directly, while the check returns an
 * Observable. submitTopUpLocalResponse posts a result back with its own command, id and ussd
 * fields, and getPromoItems fetches the promo list.
 */
package com.zalnovia.mkios.network.topup;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.topup.PromoItem;
import com.zalnovia.mkios.domain.topup.TopUpLocalResponse;
import com.zalnovia.mkios.domain.topup.TopUpResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface TopUPService {
    String COMMAND_CHECK_TOP_UP = "TopupCheck";

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    TopUpResponse topUp(
            @Field("product_id") String productId,
            @Field("msisdn") String phone,
            @Field("debt") String isDebtAllowed,
            @Field("receiver") String receivePhone,
            @FieldMap Map<String, String> paramsMap
    );

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    TopUpLocalResponse topUpLocal(
            @Field("product_id") String productId,
            @Field("msisdn") String phone,
            @Field("debt") String isDebtAllowed,
            @Field("receiver") String receivePhone,
            @FieldMap Map<String, String> paramsMap
    );

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SuccessMessage> topUpCheckParams(
            @Field("product_id") String productId,
            @Field("msisdn") String phone,
            @Field("debt") String isDebtAllowed,
            @Field("receiver") String receivePhone,
            @FieldMap Map<String, String> paramsMap
    );

    /**
     * Unlike the other methods, this one takes command as an explicit field, so the caller chooses
     * it on each call.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SuccessMessage> submitTopUpLocalResponse(
            @Field("command") String command,
            @Field("id") String id,
            @Field("ussd") String ussd,
            @FieldMap Map<String, String> paramsMap
    );

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    PromoItem.List getPromoItems(
            @FieldMap Map<String, String> paramsMap
    );
}
