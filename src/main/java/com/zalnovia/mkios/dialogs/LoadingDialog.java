/*
 * Shows a spinner progress dialog with a message. When the user cancels it, pending network
 * requests are stopped and a cancel event is posted.
 */
package com.zalnovia.mkios.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnCancelLoadingEvent;
import com.zalnovia.mkios.screens.GeneralActivity;

import de.greenrobot.event.EventBus;

public class LoadingDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCELLABLE = "cancellable";

    /**
     * Both values travel in the arguments so they survive recreation of the fragment.
     */
    public static LoadingDialog getInstance(String message, boolean cancellable){
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(new Bundle());
        dialog.getArguments().putString(ARG_MESSAGE, message);
        dialog.getArguments().putBoolean(ARG_CANCELLABLE, cancellable);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String message = null;
        // Defaults to cancellable when there are no arguments or the flag is absent.
        boolean cancellable = true;
        if (getArguments() != null) {
            message = getArguments().getString(ARG_MESSAGE);
            cancellable = getArguments().getBoolean(ARG_CANCELLABLE, true);
        }
        // A null or empty message falls back to the loading_msg string.
        if(TextUtils.isEmpty(message)){
            message = getString(R.string.loading_msg);
        }
        dialog.setMessage(message);
        // DialogFragment is itself a cancel listener, so cancelling the progress dialog ends up in
        // onCancel below.
        dialog.setOnCancelListener(this);
        dialog.setCanceledOnTouchOutside(cancellable);
        // setCancelable covers the back key while setCanceledOnTouchOutside covers touches outside
        // the dialog, so false blocks both.
        setCancelable(cancellable);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Requests are cancelled only when the host is a GeneralActivity, but the event is posted
        // regardless.
        if (getActivity() instanceof GeneralActivity) {
            ((GeneralActivity) getActivity()).getSpiceManager().cancelAllRequests();
        }
        EventBus.getDefault().post(new OnCancelLoadingEvent());
    }
}
