/*
 * Confirmation that finishes the hosting activity when the user answers yes; no just closes the
 * dialog. showSingle keeps repeated requests from stacking copies.
 */
package com.zalnovia.mkios.dialogs.bonus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;

public class CancelProductPrize extends GeneralDialog {

    public static void showSingle(FragmentManager fm) {
        // The class name serves as the tag, so a copy already found in the manager is not shown
        // again.
        if (fm.findFragmentByTag(CancelProductPrize.class.getName()) == null) {
            new CancelProductPrize().show(fm, CancelProductPrize.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.cancel_product_prize_confirmation)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
