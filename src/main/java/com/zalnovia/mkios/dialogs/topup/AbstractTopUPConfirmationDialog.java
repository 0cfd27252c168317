/*
 * Carries a product and a subscriber number into a PIN confirmation dialog through its fragment
 * arguments, and reads them back when the dialog is created so subclasses can use them in their
 * labels and actions. The static show fills a new Bundle before displaying the dialog. onCreate
 * copies both values into fields, and getProduct and getMSISDN return those fields afterwards.
 */
package com.zalnovia.mkios.dialogs.topup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.net.productprice.ProductPrice;

public abstract class AbstractTopUPConfirmationDialog extends PinConfirmationDialog
        implements View.OnClickListener {

    private static final String ARG_PRODUCT = "ARG_PRODUCT";
    private static final String ARG_MSISDN = "ARG_MSISDN";

    @NonNull private ProductPrice mProduct;
    @NonNull private String mMSISDN;

    /**
     * Any arguments already on the dialog are replaced, and both values must be in place before
     * show is called.
     */
    public static void show(FragmentManager fm, @NonNull GeneralDialog dialog,
                               @NonNull ProductPrice product, @NonNull String msisdn){
        dialog.setArguments(new Bundle());
        dialog.getArguments().putSerializable(ARG_PRODUCT, product);
        dialog.getArguments().putString(ARG_MSISDN, msisdn);
        show(fm, dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ProductPrice product = null;
        String msisdn = null;
        if(getArguments() != null){
            product = (ProductPrice) getArguments().getSerializable(ARG_PRODUCT);
            msisdn = getArguments().getString(ARG_MSISDN);
        }
        // Failing here keeps the @NonNull fields from ever holding null.
        if(product == null || msisdn == null){
            throw new RuntimeException("Product OR MSISDN is not defined for Confirmation dialog");
        }
        mProduct = product;
        mMSISDN = msisdn;
    }

    @NonNull
    public ProductPrice getProduct() {
        return mProduct;
    }

    @NonNull
    public String getMSISDN() {
        return mMSISDN;
    }
}
