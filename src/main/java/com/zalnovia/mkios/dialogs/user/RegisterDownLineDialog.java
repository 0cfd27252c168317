/*
 * Collects the details for a new downline account and submits it with level fixed to AGENT.
 * onCreateView binds the form fields. The click listeners are attached in onResume and removed in
 * onPause. A click runs validate. Only when validation passes does the dialog build a RegisterData
 * from the trimmed-free raw text and send RegisterByUpLineRequest. On success the dialog closes
 * and shows a fixed success toast.
 */
package com.zalnovia.mkios.dialogs.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.net.register.RegisterData;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.RegisterByUpLineRequest;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.view.LevelRadioButton;

public class RegisterDownLineDialog extends GeneralDialog implements View.OnClickListener {

    /**
     * validate never checks mPhone, so the phone number may be sent empty.
     */
    private EditText mLogin, mPassword, mShopName, mPhone, mEmail, mContact;
    private CheckBox mAgreeTerm;
    /**
     * Tapping this view uses the same info click listener that LevelRadioButton provides.
     */
    private View mAgreeTermInfo;

    private View mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.registry_downline_layout, null);

        mLogin = (EditText) view.findViewById(R.id.et_username);
        mPassword = (EditText) view.findViewById(R.id.et_password);
        mShopName = (EditText) view.findViewById(R.id.et_shopname);
        mContact = (EditText) view.findViewById(R.id.et_contact);
        mEmail = (EditText) view.findViewById(R.id.et_email);
        mPhone = (EditText) view.findViewById(R.id.et_phone);
        mAgreeTerm = (CheckBox) view.findViewById(R.id.agree_term);
        mAgreeTermInfo = view.findViewById(R.id.agree_term_information);

        mSubmitBtn = view.findViewById(R.id.b_ok);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new info listener is created on each resume and cleared in onPause.
        mAgreeTermInfo.setOnClickListener(new LevelRadioButton.OnInfoClickListener(getActivity()));
        mSubmitBtn.setOnClickListener(this);
    }


    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        mAgreeTermInfo.setOnClickListener(null);
        super.onPause();
    }

    /**
     * The clicked view is not checked, so any view given this listener submits the form. Only
     * mSubmitBtn is registered.
     */
    @Override
    public void onClick(View v) {
        if (validate()) {
            showLoader(null);

            // The level is always AGENT, whatever the user entered. That is why validate insists
            // on the terms checkbox.
            getSpiceManager().execute(new RegisterByUpLineRequest(getActivity(),
                    new RegisterData()
                            .setLogin(mLogin.getText().toString())
                            .setPassword(mPassword.getText().toString())
                            .setShopName(mShopName.getText().toString())
                            .setPhoneNumber(mPhone.getText().toString())
                            .setEmail(mEmail.getText().toString())
                            .setContact(mContact.getText().toString())
                            .setLevel("AGENT")),
                    new SimpleRequestListener<NewBalanceMessage>(getGeneralActivity()) {
                        @Override
                        public void onRequestSuccess(NewBalanceMessage result) {
                            super.onRequestSuccess(result);
                            dismiss();
                            Toast.makeText(getActivity(), R.string.registry_downline_success, Toast.LENGTH_LONG).show();

                        }
                    });
        }

    }

    /**
     * Checks the fields in a fixed order and reports only the first failure. Example: an empty
     * login together with a malformed email shows only username_is_empty. Returns true only when
     * every check passes.
     */
    private boolean validate() {
        boolean valid = true;
        // A nullable Integer lets null mean that no check has failed yet.
        Integer errorMsg = null;
        if (TextUtils.isEmpty(mLogin.getText())) {
            errorMsg = R.string.username_is_empty;
        } else if (TextUtils.isEmpty(mPassword.getText())) {
            errorMsg = R.string.password_is_empty;
        } else if (TextUtils.isEmpty(mShopName.getText())) {
            errorMsg = R.string.shopname_is_empty;
        } else if (TextUtils.isEmpty(mContact.getText())) {
            errorMsg = R.string.contact_is_empty;
        } else if (TextUtils.isEmpty(mEmail.getText())) {
            errorMsg = R.string.email_is_empty;
        } else if (!AppTools.checkEmail(mEmail.getText().toString())) {
            errorMsg = R.string.email_wrong_format;
        } else if (!mAgreeTerm.isChecked()) {
            errorMsg = R.string.must_agree_term;
        }
        // A single toast is shown for the failure, and the request is skipped by the caller.
        if (errorMsg != null) {
            valid = false;
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
        return valid;
    }
}
