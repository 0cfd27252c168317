/*
 * Dialog that reads a voucher code and, when it is non-empty, starts a VoucherTask with the login
 * and password stored in PreferenceSettings. The task's results go to a VoucherReceiver built from
 * the activity, and Cancel just closes the dialog.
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
import com.zalnovia.mkios.net.voucher.VoucherReceiver;
import com.zalnovia.mkios.net.voucher.VoucherTask;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class AddVoucherDialog extends DialogFragment {

    private static final String LOG_TAG = AddVoucherDialog.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the XML root are not resolved against
        // the dialog container.
        View view = inflater.inflate(R.layout.add_voucher_layout, null);
        final EditText voucherCodeView = view.findViewById(R.id.voucher_code);

        view.findViewById(R.id.b_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voucherCode = voucherCodeView.getText().toString();
                // An empty code only shows a toast and keeps the dialog open for correction.
                if (TextUtils.isEmpty(voucherCode)) {
                    Toast.makeText(getActivity(), R.string.empty_voucher_code, Toast.LENGTH_LONG).show();
                } else {
                    PreferenceSettings settings = new PreferenceSettings(getActivity());
                    String login = settings.getLogin();
                    String password = settings.getPassword();

                    // The task and receiver get the activity rather than this fragment, and the
                    // dialog is dismissed right after execute without waiting for the result.
                    new VoucherTask(getActivity(), new VoucherReceiver(getActivity()),
                            login, password, voucherCode).execute();
                    dismiss();
                }
            }
        });

        return view;
    }
}
