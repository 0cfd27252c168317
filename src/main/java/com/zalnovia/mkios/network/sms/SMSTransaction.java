/*
 * Declares two synchronous Retrofit form posts to the same endpoint, one that registers a phone
 * with its password and one that removes it. Any extra fields, such as the login parameters, come
 * from the map argument.
 */
package com.zalnovia.mkios.network.sms;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.smstransaction.RegisterPhone;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SMSTransaction {
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    RegisterPhone register(
            @Field("phone") String phone,
            @Field("phone_password") String password,
            @FieldMap Map<String, String> create
    );

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage remove(
            @Field("phone") String phone,
            @FieldMap Map<String, String> create
    );
}
