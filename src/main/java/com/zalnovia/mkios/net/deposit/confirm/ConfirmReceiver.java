/*
 * Applies a confirmation result to a deposit already shown in a list. On success it copies the
 * status of the first returned element onto the given element and refreshes the adapter. On
 * failure it shows an error dialog.
 */
package com.zalnovia.mkios.net.deposit.confirm;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.DepositResponse;

import org.jetbrains.annotations.NotNull;

public class ConfirmReceiver extends BaseReceiver<DepositResponse>{

    private DepositJSONElement element;
    private ArrayAdapter<?> adapter;

    public ConfirmReceiver(@NotNull Context context, DepositJSONElement element, ArrayAdapter<?> adapter) {
        super(context);
        this.element = element;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        showErrorDialog(errorMessage);
    }

    @Override
    public void onSuccess(DepositResponse result) {
        super.onSuccess(result);
        // A null or empty response leaves both the element and the list untouched.
        if(result != null && !result.isEmpty()){
            element.setStatus(result.get(0).getStatus());
            adapter.notifyDataSetChanged();
        }
    }
}
