/*
 * Asks for a phone number, prefilled with the user's MSISDN, and sends an SMS removal request for
 * it through the spice manager. The submit listener is attached only while the dialog is resumed.
 * On success the base listener's handling runs, then the dialog dismisses itself and shows a
 * confirmation toast.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.sms.SMSRemoveRequest;
import com.zalnovia.mkios.tools.AppTools;

public class SMSRemoveDialog extends GeneralDialog implements View.OnClickListener {

    private EditText mPhoneNumber;
    private View mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.sms_remove_layout, null);
        mPhoneNumber = (EditText) view.findViewById(R.id.et_phone);
        mSubmitBtn = view.findViewById(R.id.b_ok);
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
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the phone field is required; an empty value stops here with a toast, before any
        // loader or request.
        if (TextUtils.isEmpty(mPhoneNumber.getText())) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
            return;
        }
        showLoader(null);
        getSpiceManager().execute(new SMSRemoveRequest(getActivity(), mPhoneNumber.getText().toString()),
                new SimpleRequestListener<SuccessMessage>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(SuccessMessage result) {
                        // The base listener's success handling runs first, then the dialog closes.
                        super.onRequestSuccess(result);
                        SMSRemoveDialog.this.dismiss();
                        Toast.makeText(getActivity(), R.string.sms_remove_success, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
