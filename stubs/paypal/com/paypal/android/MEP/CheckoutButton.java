/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/** The "pay with PayPal" button; the caller sets its click listener. */
public class CheckoutButton extends Button {

    public CheckoutButton(Context context) {
        super(context);
        setText("Pay with PayPal");
    }
}
