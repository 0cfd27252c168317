/*
 * Carries the input of one top-up request: the chosen product price plus a number, a receiver and
 * a debt flag. Instances come only from the nested Builder, because the constructor is private.
 * After building, the three plain fields can still be changed, but the product cannot. Java
 * serialization of an instance also serializes mProduct, so ProductPrice must be serializable at
 * that point.
 */
package com.zalnovia.mkios.domain.topup;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.productprice.ProductPrice;

import java.io.Serializable;

public class TopUpRequestParams implements Serializable {

    private String mMsisdn;
    private boolean mIsDebt;
    private String mReceiver;
    @NonNull
    private ProductPrice mProduct;

    private TopUpRequestParams(@NonNull ProductPrice product, String msisdn, boolean isDebt, String receiver) {
        mMsisdn = msisdn;
        mIsDebt = isDebt;
        mReceiver = receiver;
        mProduct = product;
    }

    public String getProductId() {
        // Product id and name are read through the product on each call rather than stored; the
        // name comes from the product's description.
        return mProduct.getProductId();
    }

    public String getProductName() {
        return mProduct.getDescription();
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public boolean isDebt() {
        return mIsDebt;
    }

    public void setDebt(boolean isDebt) {
        mIsDebt = isDebt;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public void setReceiver(String receiver) {
        mReceiver = receiver;
    }

    @NonNull
    public ProductPrice getProduct() {
        return mProduct;
    }

    public static class Builder {
        private String mMsisdn;
        private boolean mIsDebt;
        private String mReceiver;
        @NonNull
        private ProductPrice mProduct;

        /**
         * The product is the only value the builder requires. Number and receiver default to null
         * and the debt flag to false.
         */
        public Builder(@NonNull ProductPrice product) {
            mProduct = product;
        }

        public Builder setMsisdn(String msisdn) {
            mMsisdn = msisdn;
            return this;
        }

        public Builder setIsDebt(boolean isDebt) {
            mIsDebt = isDebt;
            return this;
        }

        public Builder setReceiver(String receiver) {
            mReceiver = receiver;
            return this;
        }

        public TopUpRequestParams build() {
            return new TopUpRequestParams(mProduct, mMsisdn, mIsDebt, mReceiver);
        }
    }
}
