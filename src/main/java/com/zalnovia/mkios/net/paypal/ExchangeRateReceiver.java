/*
 * Turns an exchange-rate reply into a PayPal dialog. The amount given at construction is
 * multiplied by the returned rate, and both values are shown. Failures go to the base receiver
 * with a fixed localized message instead of the server's.
 */
package com.zalnovia.mkios.net.paypal;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.PayPalDialog;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.evtato.android.commons.async.CommonResultReceiver;

import org.jetbrains.annotations.NotNull;

public class ExchangeRateReceiver extends CommonResultReceiver<ExchangeRateResponse> {
    private Context mContext;
    private double mAmount;

    public ExchangeRateReceiver(@NotNull Context context, String amount) {
        super(context);
        mContext = context;
        try {
            // The text is parsed as a float and widened to double. Text that does not parse leaves
            // mAmount at 0.
            mAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            // just ignore it
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // The server's error message is replaced by a string resource, while the error code is
        // kept.
        super.onFailure(errorCode, mContext.getString(R.string.exchange_rate_error_msg));
    }

    @Override
    public void onSuccess(ExchangeRateResponse result) {
        // Example: amount "10" with rate 0.5 gives 5.0 dollars.
        double dollars = mAmount * result.getExchangeRate();

        PayPalDialog payPalDialog = PayPalDialog.getInstance(mAmount, dollars);

        // The context is cast to MainTabsActivity, whose fragment manager hosts the dialog.
        payPalDialog.show(((MainTabsActivity) mContext).getSupportFragmentManager(), "");
    }
}
