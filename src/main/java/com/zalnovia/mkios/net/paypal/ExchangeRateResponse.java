/*
 * Holds one exchange rate parsed from text and counts as successful only when the rate is
 * positive. The constructor starts it at -1, so a rate that is never set or fails to parse leaves
 * the response unsuccessful. The error code and error message are always null.
 */
package com.zalnovia.mkios.net.paypal;

import com.evtato.android.commons.net.AbstractResponse;

import org.jetbrains.annotations.Nullable;

public class ExchangeRateResponse implements AbstractResponse {

    public float exchangeRate;

    public ExchangeRateResponse() {
        this.exchangeRate = -1.0f;
    }

    //-------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------

    public float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        try {
            // Text that fails to parse keeps the previous value. For example, "abc" on a new
            // response leaves -1, and isSuccess stays false.
            this.exchangeRate = Float.parseFloat(exchangeRate);
        } catch (NumberFormatException e) {
            // just ignore it
        }
    }

    //-------------------------------------------------------------------------
    // Implement AbstractResponse
    //-------------------------------------------------------------------------

    @Override
    public boolean isSuccess() {
        // A rate of exactly 0 also counts as failure, since only strictly positive values pass.
        return exchangeRate > 0.0f;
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
