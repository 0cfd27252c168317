/*
 * Handles a deposit request's result on the main screen. A failure shows an error dialog. A
 * success builds transfer instructions from the first returned element and the bank info held in
 * preferences, shows them, then stores that element locally. The element carries the kind that
 * DepositTask placed on the response.
 */
package com.zalnovia.mkios.net.deposit;

import android.content.Context;

import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.jetbrains.annotations.NotNull;

public class DepositReceiver extends BaseReceiver<DepositResponse> {

    public DepositReceiver(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        showErrorDialog(errorMessage);
    }

    @Override
    public void onSuccess(DepositResponse result) {
        super.onSuccess(result);
        // The cast requires the receiver's context to be a MainTabsActivity; any other context
        // throws ClassCastException.
        MainTabsActivity mainTabsActivity = (MainTabsActivity)getContext();
        PreferenceSettings settings = new PreferenceSettings(mainTabsActivity);
        String bankInfo = settings.getBankInfo();
        // Only the first element is used, and it must exist for get(0) to succeed.
        DepositJSONElement element = result.get(0);
        // For example, an amount of 50000 gives "Please transfer Rp. 50000 to", two line breaks,
        // then the saved bank info text.
        String fullDescription = String.format("Please transfer Rp. %d to\n\n%s", result.get(0).getAmount(), bankInfo);
        element.setFullDescription(fullDescription);
        element.setKind(result.getKind());
        showAlertDialog("Transfer amount", fullDescription);
        DepositDBFacade depositDBFacade = new DepositDBFacade();
        // A failed insert is only printed, and by this point the dialog is already showing.
        try {
            depositDBFacade.insertObject(element);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
