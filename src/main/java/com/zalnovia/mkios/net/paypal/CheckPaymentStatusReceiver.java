/*
 * Handles the outcome of a payment status check for MainTabsActivity. On success it saves the
 * returned balance, records a confirmed PayPal deposit in the local database and stops the balance
 * loading. On failure it asks the activity to run the check again after a delay, with a higher
 * attempt count, until the count reaches 3, then shows a pending message. Each step first checks
 * that the activity is still open.
 */
package com.zalnovia.mkios.net.paypal;

import android.app.AlertDialog;
import android.os.Handler;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.evtato.android.commons.async.CommonResultReceiver;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class CheckPaymentStatusReceiver extends CommonResultReceiver<CheckPaymentStatusResponse> {

    private String payKey;
    private MainTabsActivity activity;
    /**
     * Count for this check; each retry passes attempt + 1, so retries happen only while it is
     * below 3.
     */
    private int attempt;

    public CheckPaymentStatusReceiver(@NotNull MainTabsActivity context, String payKey, int attempt) {
        super(context);
        this.payKey = payKey;
        this.activity = context;
        this.attempt = attempt;
    }

    @Override
    public void onSuccess(CheckPaymentStatusResponse result) {
        if (activity != null && !activity.isFinishing()) {
            PreferenceSettings mSettings = new PreferenceSettings(activity);
            // A null balance leaves the saved balance as it was.
            if (result.getBalance() != null) {
                mSettings.setBalance(result.getBalance());
            }

            DepositJSONElement depositJSONElement = new DepositJSONElement();
            int product = 0;
            try {
                // The deposit amount comes from the saved PayPal product string; a value that is
                // not a number gives 0.
                product = Integer.parseInt(mSettings.getPayPalProduct());
            } catch (NumberFormatException e) {
                // keep 0 when the stored product is not a number
            }
            depositJSONElement.setAmount(product);
            depositJSONElement.setRsId(mSettings.getRsId());
            depositJSONElement.setKind(DepositKind.PAY_PAL);
            depositJSONElement.setPayment_date(new Date());
            depositJSONElement.setStatus("Confirm");
            DepositDBFacade depositDBFacade = new DepositDBFacade();
            try {
                // A failed insert is only logged, so the balance loading still stops below.
                depositDBFacade.insertObject(depositJSONElement);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.stopBalanceLoading();
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // retry the status check after a delay, up to a few attempts
        if (attempt < 3) {
            // The retry runs 1500 ms later, and the activity is checked again because it may have
            // finished during the delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        activity.startCheckPaymentStatusTask(payKey, attempt + 1);
                    }
                }
            }, 1500);
        } else {
            if (activity != null && !activity.isFinishing()) {
                activity.stopBalanceLoading();
                // Once attempt reaches 3, no more checks run and the user is told the payment is
                // pending.
                new AlertDialog.Builder(activity).setTitle(R.string.info_title).
                        setMessage(R.string.paypal_pending_msg).setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
            }
        }
    }
}
