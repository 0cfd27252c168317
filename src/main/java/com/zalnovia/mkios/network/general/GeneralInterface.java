/*
 * Declares the calls the general requests use: a GET with no parameters for configuration, and a
 * form-encoded POST carrying the common login fields for bank information.
 */
package com.zalnovia.mkios.network.general;

import com.zalnovia.mkios.domain.general.GeneralConfig;
import com.zalnovia.mkios.net.messages.MessageResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface GeneralInterface {


    @GET("/web/mksconfig.asp")
    GeneralConfig config();


    @FormUrlEncoded
    @POST("/web/mkios.asp")
    MessageResponse bankInfo(@FieldMap Map<String, String> commonParams);
}
