/*
 * Retrofit declarations for bill payment calls. Both post form-encoded fields to the same path,
 * and the login data travels in the params map.
 */
package com.zalnovia.mkios.network.billing;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.billing.BillingCheckResult;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface to serve bill payments
 */

public interface BillPaymentService {

    /**
     * This command name differs from the "Check" command that BillingCheckRequest uses.
     */
    String COMMAND_CHECK_PAY_PARAMS = "PayCheck";

    /**
     * A synchronous call: the account is sent as the "msisdn" field, and the method blocks until
     * the result is parsed.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    BillingCheckResult check(@Field("product_id") String productId,
                             @Field("msisdn") String account,
                             @FieldMap Map<String, String> params);

    /**
     * Returns an rx Observable, so the call is not made here and happens only when the Observable
     * is subscribed to.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<SuccessMessage> payCheckParams(@Field("product_id") String productId,
                                              @Field("msisdn") String account,
                                              @Field("amount") String amount,
                                              @Field("debt") String debt,
                                              @Field("receiver") String receiver,
                                              @FieldMap Map<String, String> params);
}
