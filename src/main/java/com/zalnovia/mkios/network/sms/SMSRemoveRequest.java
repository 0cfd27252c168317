/*
 * Removes a registered phone number through the SMSTransaction service and returns the server's
 * SuccessMessage.
 */
package com.zalnovia.mkios.network.sms;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class SMSRemoveRequest extends AbstractRequest<SuccessMessage, SMSTransaction> {
    private String mPhoneNumber;

    public SMSRemoveRequest(Context context, String phoneNumber) {
        super(context, "RemoveRegisterPhone", SuccessMessage.class, SMSTransaction.class);
        mPhoneNumber = phoneNumber;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // The number stored by the constructor is sent along with the short login parameters, and
        // an exception from the call propagates unchanged.
        return getService().remove(mPhoneNumber, getShortLoginParams());
    }
}
