/*
 * Collects a phone number and password and sends a registration request through the spice manager.
 * When the reply carries an activation code, the returned SMS is sent either through the device's
 * messaging app or directly. onCreateView binds the views, onViewCreated prefills the phone with
 * the user's MSISDN, and the submit listener is live only between onResume and onPause. On success
 * the loader is hidden and the dialog dismissed.
 */
package com.zalnovia.mkios.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.smstransaction.RegisterPhone;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.sms.SMSRegistryRequest;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.SMSUtils;

public class SMSRegistryDialog extends GeneralDialog implements View.OnClickListener {

    private EditText mPhoneNumber;
    private EditText mPassword;
    private View mSubmitBtn;
    private CheckBox mSendSMSManual;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.sms_register_layout, null);
        mPhoneNumber = (EditText) view.findViewById(R.id.et_phone);
        mPassword = (EditText) view.findViewById(R.id.et_password);
        mSubmitBtn = view.findViewById(R.id.b_ok);
        mSendSMSManual = (CheckBox) view.findViewById(R.id.send_sms_manually);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String msisdn = AppTools.getUserMsisdn();
        mPhoneNumber.setText(msisdn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so a click can only start a request while the dialog is resumed.
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Both fields are mandatory; an empty one stops here with a toast and no request or
        // loader.
        if (TextUtils.isEmpty(mPhoneNumber.getText()) || TextUtils.isEmpty(mPassword.getText())) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
            return;
        }
        // The loader shown here is hidden on the success path below; failures are left to
        // SimpleRequestListener.
        showLoader(null);
        getSpiceManager().execute(new SMSRegistryRequest(getActivity().getApplicationContext(), mPhoneNumber.getText().toString(), mPassword.getText().toString()),
                new SimpleRequestListener<RegisterPhone>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(RegisterPhone result) {
                        // A reply without an activation code counts as a failure and goes to the
                        // listener's own failure handling with a null exception.
                        if (TextUtils.isEmpty(result.getActivationCode())) {
                            onRequestFailure(null);
                        } else {
                            // Checked box opens a prefilled message for the user to send;
                            // unchecked sends it in the background through SMSUtils, which is
                            // given the success and failure string ids.
                            if (mSendSMSManual.isChecked()) {
                                showSMSManager(result);
                            } else {
                                sendSms(result);
                            }
                            hideLoader();
                            SMSRegistryDialog.this.dismiss();
                        }
                    }
                });
    }

    private void showSMSManager(RegisterPhone registerPhone) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("sms:"));
        i.setType("vnd.android-dir/mms-sms");
        // The extras prefill the recipient with the SMS centre and the body with the message from
        // the reply.
        i.putExtra("address", registerPhone.getSMSCenter());
        i.putExtra("sms_body", registerPhone.getSMSMessage());
        startActivity(i);
    }

    private void sendSms(RegisterPhone registerPhone) {
        SMSUtils.sendSms(getActivity(), registerPhone.getSMSCenter(),
                registerPhone.getSMSMessage(), R.string.sms_registry_success, R.string.sms_registry_failed);
    }
}
