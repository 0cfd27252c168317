/*
 * Activation command for one subscriber number; the confirmation text names that number.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.squareup.otto.Subscribe;

/**
 * {@code *779*1*[SubscriberNumber]#}
 */
public class ActivateNumberCmd extends AbstractUSSDPhoneParamCmd {

    @Override
    protected String getUSSDRequestNumber() {
        return "779*1";
    }

    @Override
    @NonNull
    protected String getConfMessage() {
        return getString(R.string.msg_conf_activate, getPhoneNumber());
    }

    @Override
    @Subscribe
    public void onConfirmed(OnConfirmationEvent event) {
        super.onConfirmedAbs(event);
    }
}
