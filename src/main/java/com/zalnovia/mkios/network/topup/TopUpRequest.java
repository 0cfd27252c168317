/*
 * Performs a top-up and then records it: the server reply becomes a payment history entry saved to
 * the local database, and that saved entry is what the caller receives.
 */
package com.zalnovia.mkios.network.topup;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.domain.topup.TopUpResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.HistoryTools;

public class TopUpRequest extends AbstractRequest<PaymentHistoryElement, TopUPService> {
    @NonNull
    private TopUpRequestParams mParams;

    public TopUpRequest(@NonNull Context context, @NonNull TopUpRequestParams params) {
        super(context, "Topup", PaymentHistoryElement.class, TopUPService.class);
        mParams = params;
    }

    @Override
    public PaymentHistoryElement loadDataFromNetwork() throws Exception {
        // If this call throws, nothing is saved, because the exception leaves the method before
        // savePaymentToDB runs.
        TopUpResponse topUpResponse = getService().topUp(
                mParams.getProductId(),
                mParams.getMsisdn(),
                mParams.isDebt() ? "Y" : "N",
                mParams.getReceiver(),
                getFullLoginParams(false)
        );

        // The entry combines the transaction id, message and serial number from the reply with the
        // product and number from the stored parameters, and the leading argument is passed as 0.
        return HistoryTools.savePaymentToDB(getContext(),
                0, topUpResponse.getTrxId(),
                topUpResponse.getMessage(), mParams.getProductId(),
                mParams.getProductName(), mParams.getMsisdn(),
                topUpResponse.getSerialNumber());
    }
}
