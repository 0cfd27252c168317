/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The checkout screen (declare it in the manifest). It shows nothing and finishes at once:
 * RESULT_CANCELED, or RESULT_OK with EXTRA_PAY_KEY when a test made this checkout paid.
 */
public class PayPalActivity extends Activity {

    public static final String EXTRA_PAY_KEY = "com.paypal.android.MEP.PAY_KEY";

    /** Checkout number, set by {@link PayPal#checkout}. */
    static final String EXTRA_CHECKOUT = "com.paypal.android.MEP.CHECKOUT";

    private static final String LOG_TAG = "PayPalActivity(stand-in)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String payKey = PayPal.takePaidPayKey(getIntent().getIntExtra(EXTRA_CHECKOUT, 0));
        if (payKey != null) {
            Log.i(LOG_TAG, "checkout paid (set by a test), pay key " + payKey);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_KEY, payKey));
        } else {
            Log.i(LOG_TAG, "checkout not paid: PayPal is not available here");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
