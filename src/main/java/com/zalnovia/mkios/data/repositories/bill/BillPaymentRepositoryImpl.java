/*
 * Sends a bill payment's parameters to the bill service for checking and returns the server's
 * success message unchanged. The service is looked up on each call, and nothing is stored between
 * requests.
 */
package com.zalnovia.mkios.data.repositories.bill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.billing.BillRequestParams;
import com.zalnovia.mkios.network.billing.BillPaymentService;
import com.zalnovia.mkios.tools.NetworkApiTool;

import rx.Observable;

public class BillPaymentRepositoryImpl implements IBillPaymentRepository {

    @NonNull
    @Override
    public Observable<SuccessMessage> checkBillPaymentParameters(@NonNull BillRequestParams requestParams) {
        // The debt flag goes out as the text "Y" or "N", and the request is tagged with the action
        // name "PayCheck".
        return NetworkApiTool.getApi(BillPaymentService.class).payCheckParams(
                requestParams.getProduct().getProductId(),
                requestParams.getAccountId(),
                requestParams.getAmountValue(), requestParams.isDebt() ? "Y" : "N",
                requestParams.getDebtUser(),
                NetworkApiTool.getFullRequestParams("PayCheck", false));
    }

}
