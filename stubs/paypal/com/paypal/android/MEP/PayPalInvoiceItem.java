/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/** One item line of an invoice. */
public class PayPalInvoiceItem {

    private String mName;
    private String mID;
    private BigDecimal mUnitPrice;
    private int mQuantity;

    public void setName(String name) {
        mName = name;
    }

    public void setID(String id) {
        mID = id;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        mUnitPrice = unitPrice;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }
}
