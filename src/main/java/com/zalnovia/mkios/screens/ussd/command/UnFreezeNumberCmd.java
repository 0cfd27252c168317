/*
 * Phone-number command that unfreezes a number: it gives AbstractUSSDPhoneParamCmd the request
 * number 775*2 and a confirmation text built from the entered phone number, and it forwards
 * confirmation events to onConfirmedAbs.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.squareup.otto.Subscribe;

public class UnFreezeNumberCmd extends AbstractUSSDPhoneParamCmd {

    @Override
    protected String getUSSDRequestNumber() {
        return "775*2";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_unfreeze, getPhoneNumber());
    }

    @Override
    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        onConfirmedAbs(event);
    }
}
