/*
 * Base dialog that asks for a PIN before a subclass runs its action. The shared layout supplies
 * the label, fee text, PIN field and buttons. Subclasses provide the label text, the fee text and
 * the confirm action, and may add views to the extra-data container and extend isValid. Pressing
 * submit validates the input; if it is valid, the subclass action runs and then the dialog closes,
 * otherwise a toast lists the required fields.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;

public abstract class PinConfirmationDialog extends GeneralDialog
    implements View.OnClickListener {

    private View mSubmit;
    private View mCancel;

    private EditText mPinCode;

    /**
     * The class name is used as the fragment tag, so each dialog type gets its own tag.
     */
    public static void show(@NonNull FragmentManager fm, @NonNull GeneralDialog dialog){
        dialog.show(fm, dialog.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.fr_conf_with_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSubmit = view.findViewById(R.id.b_submit);
        mCancel = view.findViewById(R.id.b_cancel);
        mPinCode = (EditText) view.findViewById(R.id.et_pin_code);

        TextView labelView = (TextView) view.findViewById(R.id.conf_label);
        // getLabel runs after onCreate, so subclasses can build it from their arguments.
        labelView.setText(getLabel());

        TextView chargeFeesLabelView = (TextView) view.findViewById(R.id.charge_fees_label);
        chargeFeesLabelView.setText(getChargeFeeLabel());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached only while the dialog is resumed and are cleared in onPause, so
        // clicks are handled only while the dialog is in the foreground.
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmit.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(v == mSubmit){ onConfirmed(); }
        else if(v == mCancel){ dismiss(); }
    }

    /**
     * The dialog is dismissed only after the subclass action has returned, and only when the input
     * passed isValid.
     */
    private void onConfirmed(){

        if(isValid()){
            onConfirmed(mPinCode.getText().toString());
            dismiss();
        }
        else{
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overrides should AND their own checks with super.isValid() so that the PIN stays mandatory.
     */
    protected boolean isValid(){
        return !TextUtils.isEmpty(mPinCode.getText());
    }

    protected abstract void onConfirmed(@NonNull String pinCode);
    protected abstract String getLabel();

    /**
     * Returning null clears the fee text view.
     */
    @Nullable
    protected abstract String getChargeFeeLabel();

}
