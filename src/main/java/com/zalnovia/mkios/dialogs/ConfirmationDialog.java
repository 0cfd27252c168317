/*
 * Yes/no dialog that reports the user's choice over event buses, carrying a caller-supplied
 * request id and argument Bundle so receivers can tell which confirmation was answered. showSingle
 * builds the dialog and skips showing it when one is already present under its tag. Yes posts an
 * OnConfirmEvent with true on EventBus and an OnConfirmationEvent on the Otto bus; no and cancel
 * post only an OnConfirmEvent with false.
 */
package com.zalnovia.mkios.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Html;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.tools.OttoBus;

import de.greenrobot.event.EventBus;

public class ConfirmationDialog extends GeneralDialog
        implements DialogInterface.OnClickListener {

    private static final String ARG_MSG = "message";
    private static final String ARG_REQ_ID = "requestId";
    private static final String ARG_ARGS = "arguments";

    public static void showSingle(FragmentManager fm, String msg, int reqId, Bundle args) {
        String tagName = ConfirmationDialog.class.getName();
        // A second call while one is showing is ignored, so that call's message, request id and
        // args are dropped.
        if (fm.findFragmentByTag(tagName) == null) {
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(new Bundle());
            dialog.getArguments().putInt(ARG_REQ_ID, reqId);
            dialog.getArguments().putString(ARG_MSG, msg);
            dialog.getArguments().putBundle(ARG_ARGS, args);
            dialog.show(fm, tagName);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is parsed as HTML, so markup such as bold tags renders as formatting.
        String message = getArguments() == null ? "" : getArguments().getString(ARG_MSG);
        return new android.app.AlertDialog.Builder(getActivity())
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    onConfirmEvent(false);
                })
                .setOnCancelListener(dialog -> {
                    onConfirmEvent(false);
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onConfirmEvent(false);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (getArguments() != null) {
            onConfirmEvent(true);
            OttoBus.get().post(new OnConfirmationEvent(
                    getArguments().getInt(ARG_REQ_ID),
                    getArguments().getBundle(ARG_ARGS)));
        }
    }

    /**
     * Posts nothing when the dialog has no arguments, since the request id and args would be
     * unknown.
     */
    private void onConfirmEvent(boolean hasConfirmed) {
        if (getArguments() != null) {
            EventBus.getDefault().post(new OnConfirmEvent(
                    getArguments().getInt(ARG_REQ_ID),
                    hasConfirmed,
                    getArguments().getBundle(ARG_ARGS)));
        }
    }
}
