/*
 * Fetches the user's deposit id from the server with the short login fields and returns it without
 * storing it locally.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.deposit.DepositId;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetDepositIdCodeRequest extends AbstractRequest<DepositId,DepositService> {
    public GetDepositIdCodeRequest(Context context) {
        super(context, "GetKuNumber", DepositId.class, DepositService.class);
    }

    @Override
    public DepositId loadDataFromNetwork() throws Exception {
        return getService().getKuNumber(getShortLoginParams());
    }
}
