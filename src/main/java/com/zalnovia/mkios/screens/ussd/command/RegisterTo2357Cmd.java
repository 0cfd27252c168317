/*
 * A yes/no dialog that, on yes, sends a text message with body REG to number 2357 through
 * SMSUtils. The no button has no listener, so it only closes the dialog.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.tools.SMSUtils;

import org.jetbrains.annotations.NotNull;

public class RegisterTo2357Cmd extends GeneralDialog {
    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.msg_conf_send_sms_reg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSms();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /**
     * SMSUtils receives the string resources for the success message and the failure message, in
     * that order.
     */
    private void sendSms() {
        SMSUtils.sendSms(getActivity(), "2357", "REG",
                R.string.reg_2357_success, R.string.reg_2357_failed);
    }
}
