/*
 * Deprecated request that starts a card or e-cash deposit. The deposit kind chooses the command
 * name at construction time. The first element of the server's reply is returned after its kind
 * and a "Pending" status are stamped onto it.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.DepositResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.services.ServerException;

@Deprecated
public class CreditCardRequest extends AbstractRequest<DepositJSONElement,DepositService> {
    private int mDepositKind;
    @NonNull
    private String mAmount;

    public CreditCardRequest(@NonNull Context context,int depositKind,@NonNull String amount) {
        super(context, getCommandName(depositKind), DepositJSONElement.class, DepositService.class);
        mDepositKind = depositKind;
        mAmount = amount;
    }

    /**
     * Static because it runs inside the super call, before any field exists. CARD_SELALUADA maps
     * to the CREDITCARD constant and E_CASH_PAYMENT maps to "ECASH". Any other kind makes the
     * constructor throw IllegalArgumentException, so no request object is ever created with it.
     */
    private static String getCommandName(int depositKind) {
        switch (depositKind){
            case DepositKind.CARD_SELALUADA:
                return DepositService.COMMAND_PREPARE_CREDIT_CARD;
            case DepositKind.E_CASH_PAYMENT:
                return "ECASH";
            default: throw new IllegalArgumentException("Unsupported deposit kind " + depositKind);
        }
    }

    @Override
    public DepositJSONElement loadDataFromNetwork() throws Exception {
        DepositResponse response = getService().creditCard(mAmount,getFullLoginParams());

        // An empty reply is reported as a ServerException with code "500"; a non-empty one uses
        // only its first element.
        if(response.isEmpty()) {
            throw new ServerException("500", "Incorrect answer from server.");
        }else {
            // The server element is changed in place and returned, with its kind overwritten by
            // the constructor's value.
            DepositJSONElement result = response.get(0);
            result.setKind(mDepositKind);
            result.setStatus("Pending");
            return result;
        }
    }
}
