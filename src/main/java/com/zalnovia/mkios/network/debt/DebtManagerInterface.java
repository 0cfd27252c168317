/*
 * Retrofit definitions for the debt calls. Both methods post form-encoded fields to the same
 * server script and carry the caller's login fields through the field map. One call returns the
 * debt list and the other returns a success message after changing a debt's state.
 */
package com.zalnovia.mkios.network.debt;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.debt.DebtItem;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface DebtManagerInterface {
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    DebtItem.List getDebtData(@FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage markPaid(@Field("debt_id") String debtId,
                            @Field("unpaid") String isPaid,
                            @FieldMap Map<String, String> loginParams);
}
