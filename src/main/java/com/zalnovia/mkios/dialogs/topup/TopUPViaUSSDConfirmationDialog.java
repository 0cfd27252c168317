/*
 * Confirms a top-up made through USSD. The product, the subscriber number and the entered PIN go
 * to USSDTools.makeTopUP, and the label shows the product description and the number.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.tools.USSDTools;

public class TopUPViaUSSDConfirmationDialog extends AbstractTopUPConfirmationDialog {

    public static void show(FragmentManager fm, ProductPrice product, String msisdn){
        show(fm, new TopUPViaUSSDConfirmationDialog(), product, msisdn);
    }

    @Override
    protected void onConfirmed(@NonNull String pinCode) {
        // The product and MSISDN come from the arguments that the base class checked in onCreate.
        USSDTools.makeTopUP(getActivity(), getProduct(), getMSISDN(), pinCode);
    }

    @Override
    protected String getLabel() {
        return getString(R.string.top_up_via_ussd_label,
                getProduct().getDescription(),
                getMSISDN());
    }

    @Nullable
    @Override
    protected String getChargeFeeLabel() {
        // No fee text is shown for a USSD top-up.
        return null;
    }
}
