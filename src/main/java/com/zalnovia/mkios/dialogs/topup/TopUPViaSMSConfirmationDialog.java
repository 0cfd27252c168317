/*
 * Confirms a top-up sent as an SMS to a chosen SMS center. It inflates a center spinner into the
 * extra-data container. The spinner is filled from the semicolon-separated center list in
 * preferences and preselects the center used last time. On confirm, the selected center is saved
 * for next time, and a message built from the product id, the subscriber number and the PIN is
 * sent through SMSUtils.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.SMSUtils;

public class TopUPViaSMSConfirmationDialog extends AbstractTopUPConfirmationDialog {

    /**
     * Dot-separated product id, MSISDN and PIN. For example, "P10", "0812" and "1234" give
     * "i.P10.0812.1234".
     */
    private static final String SMS_FORMAT = "i.%s.%s.%s";

    private Spinner mSMSCenter;

    public static void show(FragmentManager fm, ProductPrice product, String msisdn){
        show(fm, new TopUPViaSMSConfirmationDialog(), product, msisdn);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup dataLayout =
                (ViewGroup) view.findViewById(R.id.conf_additional_data_layout);
        // With attachToRoot true, the inflated views are added directly into dataLayout.
        LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_conf_top_up_via_sms, dataLayout, true);

        mSMSCenter = (Spinner) dataLayout.findViewById(R.id.sms_centers);

        PreferenceSettings settings = PreferenceSettings.from(getActivity());
        String mySMSCenter = settings.getMySMSCenter();
        String smsCenters = settings.getSMSCenters();

        String[] smsCentersArray = null;

        // "a;b" splits into ["a","b"]. When the setting is empty, the array stays null and no
        // adapter is set.
        if(!TextUtils.isEmpty(smsCenters)){
            smsCentersArray = smsCenters.split(";");
        }
        if(smsCentersArray != null && smsCentersArray.length > 0){
            mSMSCenter.setAdapter(new SpinnerAdapter(getActivity(), smsCentersArray));

            // The first entry equal to the saved center is selected. If none matches, the spinner
            // keeps its first entry.
            for (int index = 0; index < smsCentersArray.length; index++) {
                if(smsCentersArray[index] != null && smsCentersArray[index].equals(mySMSCenter)){
                    mSMSCenter.setSelection(index);
                    break;
                }
            }
        }
    }

    @Override
    protected void onConfirmed(@NonNull String pinCode) {

        // This is null when no adapter was set. The empty check below then shows the center error
        // toast instead of sending.
        String smsCenter = (String) mSMSCenter.getSelectedItem();

        //Validate entered data
        if(TextUtils.isEmpty(smsCenter)){
            // isValid has already passed by this point, and the base class dismisses the dialog
            // once this method returns, whichever branch runs.
            Toast.makeText(getActivity(), R.string.error_sms_center, Toast.LENGTH_LONG).show();
        }
        else {
            //Save user's SMS center
            PreferenceSettings.from(getActivity()).setMySMSCenter(smsCenter);

            //Do a top up with SMS
            SMSUtils.sendSms(getActivity(), smsCenter,
                    String.format(SMS_FORMAT, getProduct().getProductId(), getMSISDN(), pinCode),
                    R.string.sms_top_up_success, R.string.sms_top_up_failed);
        }
    }

    @Override
    protected String getLabel() {
        // The product description and the MSISDN fill the two placeholders of the label string.
        return getString(R.string.top_up_via_sms_label,
                getProduct().getDescription(),
                getMSISDN());
    }

    @Nullable
    @Override
    protected String getChargeFeeLabel() {
        return getString(R.string.top_up_via_sms_payment_label);
    }
}
