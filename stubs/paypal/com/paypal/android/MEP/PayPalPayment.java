/*
 * Stand-in for PayPal's MPL library (com.paypal.android.MEP), which no registry serves: checkout
 * always answers unpaid (RESULT_CANCELED) unless a test sets it paid with PayPal.setPaidForTests.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/** What a checkout is for. This stand-in keeps the values and sends them nowhere. */
public class PayPalPayment {

    private String mCurrencyType;
    private String mRecipient;
    private BigDecimal mSubtotal;
    private int mPaymentType;
    private PayPalInvoiceData mInvoiceData;
    private String mMerchantName;
    private String mIpnUrl;
    private String mMemo;

    public void setCurrencyType(String currencyType) {
        mCurrencyType = currencyType;
    }

    public void setRecipient(String recipient) {
        mRecipient = recipient;
    }

    public void setSubtotal(BigDecimal subtotal) {
        mSubtotal = subtotal;
    }

    public void setPaymentType(int paymentType) {
        mPaymentType = paymentType;
    }

    public void setInvoiceData(PayPalInvoiceData invoiceData) {
        mInvoiceData = invoiceData;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    public void setIpnUrl(String ipnUrl) {
        mIpnUrl = ipnUrl;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }
}
