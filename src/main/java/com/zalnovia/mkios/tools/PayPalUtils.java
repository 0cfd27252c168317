/*
 * Sets up the PayPal MEP library singleton on first use and builds a checkout button from it.
 * getCheckoutButton depends on getInstance, and both return null if setup fails.
 */
package com.zalnovia.mkios.tools;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

public class PayPalUtils {

    private static final String LOG_TAG = PayPalUtils.class.getName();

    public static PayPal getInstance(Context context) {
        PayPal pp = PayPal.getInstance();
        // Setup, language and fee payer are applied only when the library has no instance yet. An
        // IllegalStateException is logged, and the caller receives null.
        if (pp == null) {
            try {
                PayPal.initWithAppID(context, "YOUR_PAYPAL_APP_ID", 1);
                pp = PayPal.getInstance();
                pp.setLanguage("en_US");
                pp.setFeesPayer(1);
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, "PayPal library initialization exception:", e);
            }
        }
        return pp;
    }

    public static CheckoutButton getCheckoutButton(Context context, View.OnClickListener onClickListener) {
        CheckoutButton launchPayPalButton = null;
        final PayPal pp = getInstance(context);
        if (pp != null) {
            // The button is built only when an instance exists. It wraps its content and hands
            // clicks to the caller's listener.
            launchPayPalButton = pp.getCheckoutButton(context, 1, 0);
            launchPayPalButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            launchPayPalButton.setOnClickListener(onClickListener);
        }
        return launchPayPalButton;
    }
}
