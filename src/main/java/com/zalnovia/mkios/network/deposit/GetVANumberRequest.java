/*
 * Requests the virtual account number for one bank, sending the bank type in the vabank field, and
 * returns the reply without storing it.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.deposit.VANumber;
import com.zalnovia.mkios.network.AbstractRequest;

import org.jetbrains.annotations.NotNull;

public class GetVANumberRequest extends AbstractRequest<VANumber,DepositService> {
    @NotNull
    private String mBankType;

    public GetVANumberRequest(@NotNull Context context, @NotNull String bankType) {
        super(context, "GetVaNumber", VANumber.class, DepositService.class);
        mBankType = bankType;
    }

    @Override
    public VANumber loadDataFromNetwork() throws Exception {
        return getService().getVANumber(mBankType,getShortLoginParams());
    }
}
