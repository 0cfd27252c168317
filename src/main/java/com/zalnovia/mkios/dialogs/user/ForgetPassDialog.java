/*
 * Shows a full-screen, untitled dialog that asks for a username for password recovery. The click
 * handler reads the field. If it is non-empty, the handler hides the keyboard, dismisses the
 * dialog and passes the login to the host LoginActivity's startForgetPassTask. Empty input does
 * nothing and leaves the dialog open without a message.
 */
package com.zalnovia.mkios.dialogs.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.LoginActivity;

public class ForgetPassDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content, because Android rejects window features
        // requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.forget_pass_layout, null);
        view.findViewById(R.id.b_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the field's text into a String, so an untouched field
                // yields an empty string and fails the check below.
                final String login = String.valueOf(((TextView) view.findViewById(R.id.et_username)).getText());
                if (!TextUtils.isEmpty(login)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // The cast below throws ClassCastException unless this dialog is hosted by
                    // LoginActivity.
                    dismiss();
                    ((LoginActivity) getActivity()).startForgetPassTask(login);
                }
            }
        });


        return view;
    }
}
