/*
 * Fills the shared receipt dialog for a bill payment. It uses the bill tab title as the type label
 * and builds four rows from the payment history element given to show: account, product, amount
 * and serial number.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.tools.ObjectTool;

import java.util.ArrayList;
import java.util.List;

public class BillingEDCDialog extends PaymentHistoryEDCDialog {
    public static void show(@NonNull final FragmentManager fm, @NonNull PaymentHistoryElement element) {
        // A fresh instance goes to the parent's show, which stores the element in its arguments
        // and shows it tagged with this class name.
        show(fm, new BillingEDCDialog(), element);
    }

    @NonNull
    @Override
    protected String getType() {
        return getString(R.string.tab_label_bill);
    }

    @NonNull
    @Override
    protected List<Param> getParams() {
        List<Param> params = new ArrayList<>();
        // The account row reads getMsisd, the same field TopUpEDCDialog shows as the phone number.
        params.add(new Param(getString(R.string.bill_account_id), getHistoryElement().getMsisd()));
        params.add(new Param(getString(R.string.product), getHistoryElement().getProductName()));
        // The amount passes through ObjectTool.getNotNull with 0 as fallback before the rp_price
        // string formats it.
        params.add(new Param(getString(R.string.amount), getString(R.string.rp_price, ObjectTool.getNotNull(getHistoryElement().getAmount(), 0))));
        params.add(createSerialNumberParam(getHistoryElement().getSerialNumber()));

        return params;
    }
}
