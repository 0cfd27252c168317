package com.zalnovia.mkios.net.paypal;

import com.evtato.android.commons.net.AbstractResponse;

import org.jetbrains.annotations.Nullable;

/**
 * A PayPal payment's state as the status page gives it; only a completed payment succeeds.
 */
public class CheckPaymentStatusResponse implements AbstractResponse {

    private String status;
    /**
     * Integer, so the balance is null when the page gives none.
     */
    private Integer balance;

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    @Override
    public boolean isSuccess() {
        // Null-safe and case-insensitive: a missing status fails, and "completed" counts as
        // success.
        return "COMPLETED".equalsIgnoreCase(status);
    }

    @Nullable
    @Override
    public String getErrorCode() {
        return null;
    }

    @Nullable
    @Override
    public String getErrorMessage() {
        return null;
    }
}
