/*
 * Reports the result of a password reset request. A failure shows an error dialog. A success shows
 * a localized success message only when the response content begins with "SUCCESS".
 */
package com.zalnovia.mkios.net.forgetpass;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReceiver;

import org.jetbrains.annotations.NotNull;

public class ForgetPassReceiver extends BaseReceiver<ForgetPassResponse>{

    public ForgetPassReceiver(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        showErrorDialog(errorMessage);
    }

    @Override
    public void onSuccess(ForgetPassResponse result) {
        super.onSuccess(result);
        // Empty content, or content with any other start, shows nothing beyond the base handling.
        if (!TextUtils.isEmpty(result.getContent()) && result.getContent().startsWith("SUCCESS")) {
            showAlertDialog(getContext().getString(R.string.success), getContext().getString(R.string.forgetpass_success_msg));
        }
    }
}
