/*
 * Freeze command for one subscriber number; the confirmation names that number.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.squareup.otto.Subscribe;

/**
 * {@code *775*1*[SubscriberNumber]#}
 */
public class FreezeNumberCmd extends AbstractUSSDPhoneParamCmd {

    @Override
    protected String getUSSDRequestNumber() {
        return "775*1";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_freeze, getPhoneNumber());
    }

    /**
     * Declared here so that Otto finds the subscriber on this class, and it forwards to the shared
     * handler.
     */
    @Override
    @Subscribe
    public void onConfirmed(OnConfirmationEvent event) {
        super.onConfirmedAbs(event);
    }
}
