/*
 * Top-up command for credit: it gives AbstractTopUpCmd the application's top-up pulsa nominals,
 * the request number 777 and the confirmation label msg_conf_top_up_pulsa. Confirmation events
 * received through the Otto subscription are passed on to onConfirmedAbs.
 */
package com.zalnovia.mkios.screens.ussd.command;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.Nominal;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TopUpNumberCmd extends AbstractTopUpCmd {

    @Override
    protected List<Nominal> getNominals() {
        return getApplication().getNominals().getTopUpPulsa();
    }

    @Override
    protected int getConfLabelResId() {
        return R.string.msg_conf_top_up_pulsa;
    }

    @Override
    protected String getUSSDRequestNumber() {
        return "777";
    }

    @Override
    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        onConfirmedAbs(event);
    }
}
