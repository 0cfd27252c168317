/*
 * Saves a virtual account number for a bank on the server. The returned number is copied into the
 * preference slot for that bank, and an EventBus event announces the change.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.deposit.VANumber;
import com.zalnovia.mkios.domain.event.OnVirtualAccountChangedEvent;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

public class SetVANumberRequest extends AbstractRequest<VANumber,DepositService> {
    private String mAccountNumber;
    @NotNull
    private String mBankType;

    public SetVANumberRequest(@NotNull Context context, @NotNull String accountNumber, @NotNull String bankType) {
        super(context, "SetVaNumber", VANumber.class, DepositService.class);
        mAccountNumber = accountNumber;
        mBankType = bankType;
    }

    @Override
    public VANumber loadDataFromNetwork() throws Exception {
        VANumber vaNumber = getService().setVANumber(mAccountNumber,mBankType,getShortLoginParams());

        PreferenceSettings preferenceSettings = PreferenceSettings.from(getContext());
        // Only the exact lowercase string "permata" selects the Permata slot. Every other bank
        // type, including "Permata" with a capital P, is stored as the BCA account.
        if("permata".equals(mBankType)){
            preferenceSettings.setVirtualAccountPermata(vaNumber.getAccountNumber());
        }else {
            preferenceSettings.setVirtualAccountBCA(vaNumber.getAccountNumber());
        }

        // Posted after the preference write, so subscribers that read the saved account number get
        // the updated value.
        EventBus.getDefault().post(new OnVirtualAccountChangedEvent());

        return vaNumber;
    }
}
