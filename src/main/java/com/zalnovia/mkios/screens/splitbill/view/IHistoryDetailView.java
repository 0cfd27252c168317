/*
 * Defines the contract between HistoryDetailPresenter and the history detail screen. It combines
 * shared view abilities (progress, error, toast, close, loader dialog, alert, confirm) with four
 * methods specific to this screen. HistoryItemDetailActivity is the real implementation.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBAction;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;
import com.zalnovia.mkios.tools.view.IAlertView;
import com.zalnovia.mkios.tools.view.ICloseScreenView;
import com.zalnovia.mkios.tools.view.IConfirmView;
import com.zalnovia.mkios.tools.view.IErrorView;
import com.zalnovia.mkios.tools.view.ILoadingDialogView;
import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IHistoryDetailView extends IProgressView, IErrorView, IToastView, ICloseScreenView,
        ILoadingDialogView, IAlertView, IConfirmView {
    /**
     * Every method here does nothing, so a caller can keep a non-null reference while no real view
     * is attached and have its calls dropped.
     */
    IHistoryDetailView STUB = new IHistoryDetailView() {

        @Override
        public void onUpdateHistoryDetails(@NonNull SBHistoryDetailsUI historyDetails) {

        }

        @Override
        public void showProgress(boolean visible) {

        }

        @Override
        public void showError(@Nullable String msg) {

        }

        @Override
        public void hideError() {

        }

        @Override
        public void showToast(@NotNull CharSequence msg, int duration) {

        }

        @Override
        public void onCloseScreen() {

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
        public void setFinishResult(@NonNull SplitBill splitBill) {

        }

        @Override
        public void showActionDialog(@NonNull List<SBAction> availableActions) {

        }

        @Override
        public void showContent(boolean isVisible) {

        }

        @Override
        public void showConfDialog(@NonNull String msg, int reqId, @Nullable Bundle arg) {
            
        }
    };

    /**
     * Receives the mapped detail model; the activity rewrites all text fields and rebuilds every
     * item row on each call.
     */
    void onUpdateHistoryDetails(@NonNull SBHistoryDetailsUI historyDetails);

    /**
     * Supplies the SplitBill that the activity returns to its caller as a RESULT_OK extra.
     */
    void setFinishResult(@NonNull SplitBill splitBill);

    /**
     * Receives the status actions to offer; the activity shows them in a dialog.
     */
    void showActionDialog(@NonNull List<SBAction> availableActions);

    /**
     * Shows or hides the main content; the activity uses GONE, so hidden content takes no layout
     * space.
     */
    void showContent(boolean isVisible);
}
