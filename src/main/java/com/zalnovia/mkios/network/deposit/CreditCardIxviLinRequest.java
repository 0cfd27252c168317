/*
 * Deprecated request that starts a card deposit for an amount using the full login fields. Only
 * the first entry of the server's reply list is used. Its id, date, rs id and amount are copied
 * into a pending deposit element, which is wrapped with the bank and gross amount into the
 * returned model.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinResponse;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.services.ServerException;

@Deprecated
public class CreditCardIxviLinRequest extends AbstractRequest<DepositIxviLinModel,DepositService> {
    @NonNull
    private String mAmount;

    public CreditCardIxviLinRequest(@NonNull Context context, @NonNull String amount) {
        super(context, DepositService.COMMAND_PREPARE_IXVILIN_DATA, DepositIxviLinModel.class, DepositService.class);
        mAmount = amount;
    }

    @Override
    public DepositIxviLinModel loadDataFromNetwork() throws Exception {
        DepositIxviLinResponse.List response = getService().creditCardIxviLin(mAmount,getFullLoginParams());

        // An empty reply is reported as a ServerException with code "500" rather than returning a
        // partial model. Any entries after the first one are ignored.
        if(response.isEmpty()) {
            throw new ServerException("500", "Incorrect answer from server.");
        }else {
            DepositIxviLinResponse result = response.get(0);
            DepositJSONElement depositData = new DepositJSONElement();
            depositData.setPaymentId(result.getPaymentId());
            depositData.setPayment_date(result.getPaymentDate());
            depositData.setRsId(result.getRsId());
            depositData.setAmount(result.getAmount());
            // Status and kind are set here instead of being read from the reply, so every deposit
            // built by this request starts as "Pending" of kind M_SAKU.
            depositData.setStatus("Pending");
            depositData.setKind(DepositKind.M_SAKU);
            return new DepositIxviLinModel(result.getBank(), result.getGrossAmount(), depositData);
        }
    }
}
