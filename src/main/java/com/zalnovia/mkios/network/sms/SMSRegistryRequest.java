/*
 * Registers a phone number and its password through the SMSTransaction service, sending the stored
 * values with the short login parameters and returning the server's RegisterPhone reply.
 */
package com.zalnovia.mkios.network.sms;

import android.content.Context;

import com.zalnovia.mkios.domain.smstransaction.RegisterPhone;
import com.zalnovia.mkios.network.AbstractRequest;

public class SMSRegistryRequest extends AbstractRequest<RegisterPhone, SMSTransaction> {
    private String mPhone;
    private String mPassword;

    public SMSRegistryRequest(Context context, String phone, String password) {
        super(context, "RegisterPhone", RegisterPhone.class, SMSTransaction.class);
        mPhone = phone;
        mPassword = password;
    }

    @Override
    public RegisterPhone loadDataFromNetwork() throws Exception {
        // Runs synchronously, and any exception the service call throws reaches the caller
        // unchanged.
        return getService().register(mPhone, mPassword, getShortLoginParams());
    }
}
