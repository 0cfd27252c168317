/*
 * Collects delivery details for a won product prize, on top of WinAudioDialog's win sound.
 * showProductPrize stores the prize in the arguments and shows the dialog unless one is already
 * tagged. onCreateView reads the prize into the title and binds five fields. onClick checks that
 * all five are filled, posts an OnDeliveryProductPrizeEvent carrying them on OttoBus and
 * dismisses. Outside touches don't close the dialog, and back opens CancelProductPrize instead of
 * cancelling.
 */
package com.zalnovia.mkios.dialogs.bonus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;
import com.zalnovia.mkios.domain.bonus.WinDeliveryData;
import com.zalnovia.mkios.domain.otto.OnDeliveryProductPrizeEvent;
import com.zalnovia.mkios.tools.OttoBus;

public class ProductPrizeDialog extends WinAudioDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    private static final String ARG_PRIZE = "ARG_PRIZE";
    private EditText mNameView;
    private EditText mCityView;
    private EditText mAddressView;
    private EditText mPostcodeView;
    private EditText mPhoneView;
    private View mSubmit;

    public static void showProductPrize(FragmentManager fm, ScratchPrize prize) {
        // Tagged by class name so a second call while one is showing does nothing.
        if (fm.findFragmentByTag(ProductPrizeDialog.class.getName()) == null) {
            ProductPrizeDialog dialog = new ProductPrizeDialog();
            dialog.setArguments(new Bundle());
            dialog.getArguments().putSerializable(ARG_PRIZE, prize);
            dialog.show(fm, ProductPrizeDialog.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the base dialog and only restricts how it can be closed.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.product_prize_layout, null);
        // The prize must come from showProductPrize; a missing one would fail on getDescription.
        ScratchPrize prize = (ScratchPrize) getArguments().getSerializable(ARG_PRIZE);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.product_win_label, prize.getDescription()));
        mNameView = (EditText) view.findViewById(R.id.et_delivery_name);
        mCityView = (EditText) view.findViewById(R.id.et_delivery_city);
        mAddressView = (EditText) view.findViewById(R.id.et_delivery_address);
        mPostcodeView = (EditText) view.findViewById(R.id.et_delivery_postcode);
        mPhoneView = (EditText) view.findViewById(R.id.et_delivery_phone);
        mSubmit = view.findViewById(R.id.b_ok);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so submission only happens while the dialog is resumed.
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // All five fields are mandatory; any empty one shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(mNameView.getText())
                || TextUtils.isEmpty(mCityView.getText())
                || TextUtils.isEmpty(mAddressView.getText())
                || TextUtils.isEmpty(mPostcodeView.getText())
                || TextUtils.isEmpty(mPhoneView.getText())) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
            return;
        }

        WinDeliveryData deliveryData = new WinDeliveryData(mNameView.getText().toString(),
                mCityView.getText().toString(),
                mAddressView.getText().toString(),
                mPostcodeView.getText().toString(),
                mPhoneView.getText().toString());
        // The dialog only hands the data to bus subscribers and sends nothing itself.
        OttoBus.get().post(new OnDeliveryProductPrizeEvent(deliveryData));
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Returning true for back stops the dialog's default cancel and shows the confirmation
        // instead; other keys return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CancelProductPrize.showSingle(getFragmentManager());
            result = true;
        }
        return result;
    }
}
