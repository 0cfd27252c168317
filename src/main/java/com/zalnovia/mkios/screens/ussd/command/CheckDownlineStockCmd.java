/*
 * Command that checks stock for one downline number; the confirmation text names that number.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.squareup.otto.Subscribe;

/**
 * {@code *776*2*[DownlineNumber]#}
 */
public class CheckDownlineStockCmd extends AbstractUSSDPhoneParamCmd {

    @Override
    protected String getUSSDRequestNumber() {
        return "776*2";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_check_downline_stock, getPhoneNumber());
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
