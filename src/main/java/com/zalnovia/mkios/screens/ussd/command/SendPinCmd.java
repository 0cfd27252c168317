/*
 * Phone-number command that sends a PIN: it gives AbstractUSSDPhoneParamCmd the request number
 * 771*1 and a confirmation text built from the entered phone number, and it forwards confirmation
 * events to onConfirmedAbs.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.squareup.otto.Subscribe;

public class SendPinCmd extends AbstractUSSDPhoneParamCmd {

    @Override
    protected String getUSSDRequestNumber() {
        return "771*1";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_send_pin, getPhoneNumber());
    }

    @Override
    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        onConfirmedAbs(event);
    }
}
