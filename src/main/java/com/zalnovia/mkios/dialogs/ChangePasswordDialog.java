/*
 * Dialog that collects the current password and a new one typed twice, validates them locally, and
 * then runs a ChangePasswordTask for the stored login. Validation stops at the first failing check
 * and reports it with a toast, leaving the dialog open. On success the new password replaces the
 * stored one in PreferenceSettings and the dialog closes. On failure the server's message goes to
 * showErrorDialog.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.changepwd.ChangePasswordReceiver;
import com.zalnovia.mkios.net.changepwd.ChangePasswordResponse;
import com.zalnovia.mkios.net.changepwd.ChangePasswordTask;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class ChangePasswordDialog extends DialogFragment {

    public static final String LOG_TAG = ChangePasswordDialog.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.change_pwd_layout, null);

        final EditText currentPasswordView = layout.findViewById(R.id.change_pwd_current_pwd);
        final EditText newPasswordView = layout.findViewById(R.id.change_pwd_new_pwd);
        final EditText repeatPasswordView = layout.findViewById(R.id.change_pwd_repeat_pwd);

        layout.findViewById(R.id.change_pwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.findViewById(R.id.change_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are read at click time, so the login is whatever is stored when the
                // user submits.
                final PreferenceSettings settings = new PreferenceSettings(v.getContext());
                final String login = settings.getLogin();
                // Without a stored login no request is sent, and the user is asked to log in
                // first.
                if (TextUtils.isEmpty(login)) {
                    Toast.makeText(v.getContext(), R.string.please_login, Toast.LENGTH_LONG).show();
                } else {
                    final String currentPwd = currentPasswordView.getText().toString();
                    final String newPwd = newPasswordView.getText().toString();
                    final String repeatPwd = repeatPasswordView.getText().toString();

                    // Checks run in this order: current password present, both new fields present,
                    // new fields equal. For example, "abc" and "abd" pass the emptiness check but
                    // fail the equality check.
                    if (TextUtils.isEmpty(currentPwd)) {
                        Toast.makeText(v.getContext(), R.string.empty_password, Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(repeatPwd)) {
                        Toast.makeText(v.getContext(), R.string.empty_new_password, Toast.LENGTH_LONG).show();
                    } else if (!newPwd.equals(repeatPwd)) {
                        Toast.makeText(v.getContext(), R.string.password_differents, Toast.LENGTH_LONG).show();
                    } else {
                        new ChangePasswordTask(v.getContext(), new ChangePasswordReceiver(v.getContext()) {
                            @Override
                            public void onSuccess(ChangePasswordResponse result) {
                                // Stored before the isAdded check, so the saved password is
                                // updated even when the dialog is no longer attached.
                                settings.setPassword(newPwd);
                                // The toast and dismiss need an attached fragment, so they are
                                // skipped if the dialog was already closed while the request ran.
                                if (ChangePasswordDialog.this.isAdded()) {
                                    Toast.makeText(getContext(), R.string.password_changed, Toast.LENGTH_LONG).show();
                                    ChangePasswordDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                // Only the message is passed on; the error code is not used.
                                showErrorDialog(errorMessage);
                            }
                        }, login, currentPwd, newPwd).execute();
                    }
                }
            }
        });
        return layout;
    }
}
