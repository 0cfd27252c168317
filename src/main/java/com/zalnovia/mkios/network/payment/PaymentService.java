/*
 * Retrofit interface for the payment calls. Each method is a form-encoded POST to the same
 * endpoint, and each FieldMap adds the login map's entries as extra form fields next to the named
 * ones.
 */
package com.zalnovia.mkios.network.payment;

import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.domain.history.StatusResponse;
import com.zalnovia.mkios.net.productprice.ProductPrice;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PaymentService {

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ProductPrice.List getProducts(@FieldMap Map<String, String> secParams);

    /**
     * trx_id and type take the values chosen by CheckStatusRequest, such as "Topup" or "Cashout".
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    StatusResponse checkStatus(@Field("trx_id") String trxId,
                               @Field("type") String type,
                               @FieldMap Map<String, String> secParams);

    /**
     * Both complaint calls return a list; ComplaintRequest reads only its first element and treats
     * an empty list as a failure.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ComplaintResponse.List newComplaint(@Field("transid") String transid,
                                        @Field("msisdn") String msisdn,
                                        @Field("complain_text") String complain,
                                        @FieldMap Map<String, String> secParam);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ComplaintResponse.List checkComplaint(@Field("transid") String transid,
                                          @FieldMap Map<String, String> secParam);

}
