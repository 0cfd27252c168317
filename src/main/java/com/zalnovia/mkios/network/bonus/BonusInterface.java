/*
 * Retrofit declarations for the scratch-card bonus calls. All of them post form-encoded data to
 * the same path, and the caller-built params map supplies the command and login fields.
 */
package com.zalnovia.mkios.network.bonus;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.bonus.ScratchChanceMessage;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Interface to manage bonus services
 */

public interface BonusInterface {

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ScratchChanceMessage scratchChance(@FieldMap Map<String, String> params);

    /**
     * A Retrofit callback variant: the void return means the call runs off the calling thread and
     * its result is delivered to the callback.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    void scratchChance(@FieldMap Map<String, String> params, Callback<ScratchChanceMessage> callback);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ScratchPrize.PrizesList getPrizes(@FieldMap Map<String, String> params);

    /**
     * The returned message can carry a new balance. The delivery fields apply to product prizes,
     * and WinRequest sends them as empty strings otherwise.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    NewBalanceMessage win(@Field("prize_id") String prizeId,
                          @Field("delivery_name") String deliveryName,
                          @Field("delivery_city") String deliveryCity,
                          @Field("delivery_address") String deliveryAddress,
                          @Field("delivery_postcode") String deliveryPostCode,
                          @Field("delivery_phone") String deliveryPhone,
                          @FieldMap Map<String, String> params);
}
