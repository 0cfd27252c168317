/*
 * Registers a downline account through registerDownLine by sending the account details from
 * RegisterData with the short login parameters. The reply goes through the inherited updateBalance
 * before it is returned.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.net.register.RegisterData;
import com.zalnovia.mkios.network.AbstractRequest;

public class RegisterByUpLineRequest extends AbstractRequest<NewBalanceMessage, UserInterface> {
    private RegisterData mRegisterData;

    public RegisterByUpLineRequest(Context context, RegisterData registerData) {
        super(context, "RegisterByUpline", NewBalanceMessage.class, UserInterface.class);
        mRegisterData = registerData;
    }

    @Override
    public NewBalanceMessage loadDataFromNetwork() throws Exception {
        // The arguments are positional, so their order must follow registerDownLine's parameter
        // list.
        return updateBalance(getService().registerDownLine(
                mRegisterData.getLogin(),
                mRegisterData.getPassword(),
                mRegisterData.getShopName(),
                mRegisterData.getContact(),
                mRegisterData.getEmail(),
                mRegisterData.getPhoneNumber(),
                mRegisterData.getLevel(),
                getShortLoginParams()
        ));
    }
}
