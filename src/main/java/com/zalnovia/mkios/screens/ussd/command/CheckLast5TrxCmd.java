/*
 * Command with no input that sends a fixed request after a confirmation message. It saves no
 * parameters and restores nothing.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.screens.ussd.USSDGeneralDialog;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

public class CheckLast5TrxCmd extends USSDGeneralDialog {

    @NonNull
    @Override
    protected String getUssdCommand() {
        // A fixed request with no phone part.
        return "*774";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_check_last_5);
    }

    @Override
    @Subscribe
    public void onConfirmed(OnConfirmationEvent event) {
        super.onConfirmedAbs(event);
    }

    @Override
    protected void onRestoreParameters(@NonNull List<ParamItem> parameters) {
        // no op
    }

    @NonNull
    @Override
    protected List<ParamItem> getParameters() {
        // Returns an empty list, so there is nothing to restore.
        return Collections.emptyList();
    }
}
