/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** The library singleton: set up once with initWithAppID, then hands out checkout buttons and intents. */
public class PayPal {

    private static PayPal sInstance;

    /** Pay key the next checkout finishes with; set only by {@link #setPaidForTests(String)}. */
    private static String sPaidPayKeyForTests;
    /** Pay keys of the checkouts started while a test had set one, by checkout number. */
    private static final Map<Integer, String> sPaidCheckouts = new HashMap<>();
    private static int sLastCheckout;

    private PayPal() {
    }

    /** Null until {@link #initWithAppID} has run. */
    public static PayPal getInstance() {
        return sInstance;
    }

    /**
     * appId and server are ignored here, and no PayPal environment is contacted.
     */
    public static synchronized PayPal initWithAppID(Context context, String appId, int server) {
        if (sInstance == null) {
            sInstance = new PayPal();
        }
        return sInstance;
    }

    /**
     * FOR TESTS ONLY: makes the next checkout finish as paid (RESULT_OK) with the given pay key.
     * It is the only way to get a paid answer; it applies to one checkout and is then used up.
     * Pass null to go back to unpaid.
     */
    public static synchronized void setPaidForTests(String payKey) {
        sPaidPayKeyForTests = payKey;
    }

    public void setLanguage(String language) {
    }

    public void setFeesPayer(int feesPayer) {
    }

    /**
     * style and textType are ignored: every button looks the same.
     */
    public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
        return new CheckoutButton(context);
    }

    /** An intent for {@link PayPalActivity}, to be started for a result. */
    public Intent checkout(PayPalPayment payment, Context context) {
        final int checkout;
        synchronized (PayPal.class) {
            checkout = ++sLastCheckout;
            if (sPaidPayKeyForTests != null) {
                sPaidCheckouts.put(checkout, sPaidPayKeyForTests);
                sPaidPayKeyForTests = null;
            }
        }
        return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.EXTRA_CHECKOUT, checkout);
    }

    /** The pay key a test set for this checkout, or null when it is unpaid; each is taken once. */
    static synchronized String takePaidPayKey(int checkout) {
        return sPaidCheckouts.remove(checkout);
    }
}
