/*
 * Serializable holder for the inputs of a bill request: a product, an account id, an amount, and a
 * debt flag with its user. Each setter returns this, so calls can be chained while the request is
 * built. The constructor and setProduct both fall back to an empty ProductPrice, which keeps the
 * product field non-null.
 */
package com.zalnovia.mkios.domain.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.net.productprice.ProductPrice;

import java.io.Serializable;

public class BillRequestParams implements Serializable {

    @NonNull
    private ProductPrice mProduct;
    @Nullable
    private String mAccountId;
    @Nullable
    private String mAmountValue;
    /**
     * Defaults to false until setDebt is called; mDebtUser is set separately and is not tied to
     * this flag here.
     */
    private boolean mIsDebt;
    @Nullable
    private String mDebtUser;

    public BillRequestParams() {
        mProduct = new ProductPrice();
    }

    @NonNull
    public ProductPrice getProduct() {
        return mProduct;
    }

    public BillRequestParams setProduct(@Nullable ProductPrice product) {
        // A null argument stores a fresh empty ProductPrice instead of null, which keeps the
        // @NonNull contract of getProduct true.
        mProduct = product == null ? new ProductPrice() : product;
        return this;
    }

    @Nullable
    public String getAccountId() {
        return mAccountId;
    }

    public BillRequestParams setAccountId(@Nullable String accountId) {
        mAccountId = accountId;
        return this;
    }

    @Nullable
    public String getAmountValue() {
        return mAmountValue;
    }

    public BillRequestParams setAmountValue(@Nullable String amountValue) {
        mAmountValue = amountValue;
        return this;
    }

    public boolean isDebt() {
        return mIsDebt;
    }

    public BillRequestParams setDebt(boolean debt) {
        mIsDebt = debt;
        return this;
    }

    @Nullable
    public String getDebtUser() {
        return mDebtUser;
    }

    public BillRequestParams setDebtUser(@Nullable String debtUser) {
        mDebtUser = debtUser;
        return this;
    }
}
