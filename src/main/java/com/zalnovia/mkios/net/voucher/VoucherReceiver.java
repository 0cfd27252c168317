/*
 * Reports the result of a voucher request to the user, as a long toast showing either the server's
 * failure message or a fixed success text. On success it also applies the returned user data and
 * stops the balance loading. Both of those steps run only when the context is a MainTabsActivity;
 * any other context gets just the toast.
 */
package com.zalnovia.mkios.net.voucher;

import android.content.Context;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.jetbrains.annotations.NotNull;

public class VoucherReceiver extends BaseReceiver<VoucherResponse> {

    private final static String LOG_TAG = VoucherReceiver.class.getName();

    public VoucherReceiver(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onFailure(String resultCode, String resultMessage) {
        super.onFailure(resultCode, resultMessage);
        Toast.makeText(getContext(), resultMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(VoucherResponse response) {
        super.onSuccess(response);
        Toast.makeText(getContext(), R.string.voucher_added, Toast.LENGTH_LONG).show();
        if (getContext() instanceof MainTabsActivity) {
            MainTabsActivity mainTabsActivity = (MainTabsActivity) getContext();
            // The response's user data is applied before balance loading is stopped.
            setUserDataAfterLogin(response);
            mainTabsActivity.stopBalanceLoading();
        }
    }
}
