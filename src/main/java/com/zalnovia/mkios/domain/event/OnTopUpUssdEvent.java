/*
 * Groups four strings from one top-up exchange: a response message, a phone number, a product id
 * and a product name. All four are set together in the constructor and read back through getters.
 * None of them is annotated or checked, so any may be null.
 */
package com.zalnovia.mkios.domain.event;

public class OnTopUpUssdEvent {

    private String mResponseMessage;
    private String mMsisdn;
    private String mProductId;
    private String mProductName;

    public OnTopUpUssdEvent(String responseMessage, String msisdn, String productId, String productName) {
        mResponseMessage = responseMessage;
        mMsisdn = msisdn;
        mProductId = productId;
        mProductName = productName;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }
}
