/*
 * Lets the user register an email address. The field is pre-filled with the email stored in
 * PreferenceSettings. On submit, the dialog rejects empty input and badly formatted addresses with
 * toasts. Otherwise it sends UserRegistryEmail with the typed address. On success it closes and
 * shows a fixed success message. The stored preference is not updated here.
 */
package com.zalnovia.mkios.dialogs.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.UserRegistryEmail;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;

public class RegistryEmailDialog extends GeneralDialog implements View.OnClickListener {

    private EditText mEmail;



    private View mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.registry_email_layout, null);

        mEmail = (EditText) view.findViewById(R.id.et_email);

        mSubmitBtn = view.findViewById(R.id.b_ok);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled in onViewCreated because mEmail is only bound once onCreateView has returned.
        mEmail.setText(new PreferenceSettings(getActivity()).getEmail());
    }

    @Override
    public void onResume() {
        super.onResume();
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The empty check comes first, so an empty field shows mandatory_fields rather than the
        // format error.
        if (TextUtils.isEmpty(mEmail.getText())) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
        } else if (!AppTools.checkEmail(mEmail.getText().toString())) {
            Toast.makeText(getActivity(), R.string.email_wrong_format, Toast.LENGTH_LONG).show();
        } else {
            showLoader(null);

            // The address is read at click time, so edits made after the pre-fill are what get
            // sent.
            getSpiceManager().execute(new UserRegistryEmail(getActivity(), mEmail.getText().toString()),
                    new SimpleRequestListener<SuccessMessage>(getGeneralActivity()) {
                        @Override
                        public void onRequestSuccess(SuccessMessage result) {
                            super.onRequestSuccess(result);
                            dismiss();
                            Toast.makeText(getActivity(), R.string.registry_email_success, Toast.LENGTH_LONG).show();

                        }
                    });
        }

    }
}
