/*
 * View contract for the detail screen of one inbox split bill. It combines close, confirm, alert,
 * loader dialog and toast abilities with methods that render the bill, confirm a rejection, show
 * the Cyrusku balance, offer buying balance, and set results.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;
import com.zalnovia.mkios.tools.view.IAlertView;
import com.zalnovia.mkios.tools.view.ICloseScreenView;
import com.zalnovia.mkios.tools.view.IConfirmView;
import com.zalnovia.mkios.tools.view.ILoadingDialogView;
import com.zalnovia.mkios.tools.view.IToastView;

import org.jetbrains.annotations.NotNull;

public interface ISBInboxDetailsView extends ICloseScreenView, IConfirmView, IAlertView,
        ILoadingDialogView, IToastView {
    /**
     * All methods are empty, so calls made through this instance reach no screen.
     */
    ISBInboxDetailsView STUB = new ISBInboxDetailsView() {

        @Override
        public void showToast(@NotNull CharSequence msg, int duration) {

        }

        @Override
        public void showLoaderDialog(boolean cancellable) {

        }

        @Override
        public void hideLoaderDialog() {

        }

        @Override
        public void showAlertMessage(@NonNull String msg) {

        }

        @Override
        public void showConfDialog(@NonNull String msg, int reqId, @Nullable Bundle arg) {

        }

        @Override
        public void onCloseScreen() {

        }

        @Override
        public void updateSplitBillData(@NonNull SBInboxDetailsUI uiModel) {

        }

        @Override
        public void setFinishResult(@NonNull SBInbox newSBItem) {

        }

        @Override
        public void showRejectConfirmationDialog(@NonNull String splitBillSubject) {

        }

        @Override
        public void showCyruskuBalance(int cyruskuBalance) {

        }

        @Override
        public void showAlertWithBuyBalanceBtn(@NonNull String msg) {

        }

        @Override
        public void setBuyDepositResult() {

        }
    };

    void updateSplitBillData(@NonNull SBInboxDetailsUI uiModel);

    /**
     * Sets the result carrying the changed SBInbox item for the caller.
     */
    void setFinishResult(@NonNull SBInbox newSBItem);

    /**
     * Receives the bill subject for the rejection confirmation dialog.
     */
    void showRejectConfirmationDialog(@NonNull String splitBillSubject);

    /**
     * The balance is a whole int, with no fractional part.
     */
    void showCyruskuBalance(int cyruskuBalance);

    /**
     * Shows an alert that also carries a button for buying balance.
     */
    void showAlertWithBuyBalanceBtn(@NonNull String msg);

    /**
     * Sets the result used after a buy-deposit choice; it takes no data.
     */
    void setBuyDepositResult();
}
