/*
 * Asks for a new PIN twice and sends *771 followed by that PIN once both entries pass validation.
 * It keeps no saved parameters.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.screens.ussd.USSDGeneralDialog;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

public class ChangePINCmd extends USSDGeneralDialog {
    private EditText mNewPin;
    private EditText mRepeatPin;

    @NonNull
    @Override
    protected String getUssdCommand() {
        // A new PIN of 1234 gives *771*1234.
        return String.format("*771*%s", mNewPin.getText().toString());
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        return getString(R.string.msg_conf_change_pin);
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
        // Returns an empty list, so nothing about the PIN is stored for restoring.
        return Collections.emptyList();
    }

    @Override
    protected void onViewCreated(FrameLayout contentView) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.cmd_change_pin, contentView, true);
        mNewPin = (EditText)layout.findViewById(R.id.ussd_new_pin_code);
        mRepeatPin = (EditText)layout.findViewById(R.id.ussd_repeat_pin_code);
    }

    @Override
    protected Integer onValidation() {
        // Checks run in order and the first failure wins. An empty field gives mandatory_fields,
        // differing entries give error_repeat_pin_code, and a new PIN equal to the base's current
        // PIN gives error_same_pin_code. Null means valid.
        Integer result = null;
        if (TextUtils.isEmpty(mNewPin.getText()) ||
                TextUtils.isEmpty(mRepeatPin.getText())) {
            result = R.string.mandatory_fields;
        } else if (!TextUtils.equals(mNewPin.getText(), mRepeatPin.getText())) {
            result = R.string.error_repeat_pin_code;
        } else if (TextUtils.equals(mNewPin.getText(), getPinCode())) {
            result = R.string.error_same_pin_code;
        }
        return result;
    }
}
