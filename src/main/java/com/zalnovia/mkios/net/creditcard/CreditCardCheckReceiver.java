/*
 * Handles the result of a card payment check for one stored deposit, shown on the main tabs
 * activity. A success or error code 134 confirms the payment in the deposit database and notifies
 * the listener. Error 133 on an e-cash deposit deletes the deposit and reports its removal, and
 * any other error is shown as a long toast. Both handlers cast the context, so it must be a
 * MainTabsActivity.
 */
package com.zalnovia.mkios.net.creditcard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.login.LoginReceiver;
import com.zalnovia.mkios.net.login.LoginResponse;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class CreditCardCheckReceiver extends LoginReceiver {
    private static final String ERROR_CODE_PAYMENT_FAILED = "133";
    private @Nullable OnSuccessListener successListener;
    private @NonNull DepositJSONElement mDepositElement;

    public CreditCardCheckReceiver(@NotNull Context context, @Nullable OnSuccessListener successListener, @NonNull DepositJSONElement depositElement) {
        super(context);
        this.successListener = successListener;
        this.mDepositElement = depositElement;
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        MainTabsActivity mainTabsActivity = (MainTabsActivity)getContext();
        // Error code 134 is handled as a successful payment
        if ("134".equals(errCode)) {
            // onSuccess(null) skips the base receiver's login handling but still confirms the
            // payment; user info is refreshed separately on the next line.
            onSuccess(null);
            mainTabsActivity.updateUserInfo(true);
        } else if (mDepositElement.getKind() == DepositKind.E_CASH_PAYMENT && ERROR_CODE_PAYMENT_FAILED.equals(errCode)) {
            DepositDBFacade depositDB = new DepositDBFacade();
            // The listener hears onRemoved only if the row was actually deleted; a failed delete
            // produces no callback or toast.
            boolean deleted = depositDB.deleteObject(mDepositElement);
            if (deleted && successListener != null) {
                successListener.onRemoved();
            }
        } else {
            mainTabsActivity.showErrorToast(errMsg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSuccess(LoginResponse result) {
        // A null result comes from the code 134 path; base login handling runs only when a real
        // response is present.
        if (result != null) {
            super.onSuccess(result);
        }

        MainTabsActivity mainTabsActivity = (MainTabsActivity) getContext();
        DepositDBFacade depositDB = new DepositDBFacade();
        // If confirmation fails, the listener is not called, and the payment id is shown in an
        // error toast instead.
        if (depositDB.confirmPayment(mDepositElement.getPaymentId())) {
            if (successListener != null) successListener.onSuccess();
        } else {
            mainTabsActivity.showErrorToast("Unable save new status for " + mDepositElement.getPaymentId() + " transaction.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Callbacks for a confirmed payment and for a deposit removed after a failed e-cash payment.
     */
    public interface OnSuccessListener {
        void onSuccess();
        void onRemoved();
    }
}
