/*
 * Handles message replies. On failure it shows an error dialog, then still calls the base
 * onSuccess with null, so the base success handling runs with no result.
 */
package com.zalnovia.mkios.net.messages;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseReceiver;

import org.jetbrains.annotations.NotNull;

public class MessageReceiver extends BaseReceiver<MessageResponse> {

    public MessageReceiver(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        showErrorDialog(errorMessage);
        super.onSuccess(null);
    }
}
