/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Tax, shipping and the item lines of a payment. */
public class PayPalInvoiceData {

    private BigDecimal mTax;
    private BigDecimal mShipping;
    private final ArrayList<PayPalInvoiceItem> mInvoiceItems = new ArrayList<>();

    public void setTax(BigDecimal tax) {
        mTax = tax;
    }

    public void setShipping(BigDecimal shipping) {
        mShipping = shipping;
    }

    /** The live list: callers add their items to it. */
    public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
        return mInvoiceItems;
    }
}
