/*
 * Fills the shared receipt dialog for a mobile top-up. The type label is the top_up_pulsa string
 * and there are three rows: product, phone number and serial number.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;

import java.util.ArrayList;
import java.util.List;

public class TopUpEDCDialog extends PaymentHistoryEDCDialog {
    public static void show(@NonNull final FragmentManager fm, @NonNull PaymentHistoryElement element) {
        // The parent's show stores the element in the arguments and shows this instance.
        show(fm, new TopUpEDCDialog(), element);
    }

    @NonNull
    @Override
    protected String getType() {
        return getString(R.string.top_up_pulsa);
    }

    @NonNull
    @Override
    protected List<Param> getParams() {
        List<Param> params = new ArrayList<>();

        params.add(new Param(getString(R.string.product), getHistoryElement().getProductName()));
        // The phone number comes from getMsisd, which BillingEDCDialog shows as the bill account
        // id instead.
        params.add(new Param(getString(R.string.phone_number), getHistoryElement().getMsisd()));
        params.add(createSerialNumberParam(getHistoryElement().getSerialNumber()));

        return params;
    }


}
