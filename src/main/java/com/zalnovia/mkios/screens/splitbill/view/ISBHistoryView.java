/*
 * View contract for the split-bill history list. It shows progress, empty and error states and
 * toasts, launches activities for a result, fills a status filter spinner, and shows history
 * items.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.tools.view.IEmptyView;
import com.zalnovia.mkios.tools.view.IErrorView;
import com.zalnovia.mkios.tools.view.IOpenIntentForResultView;
import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ISBHistoryView extends IProgressView, IEmptyView, IOpenIntentForResultView,
        IErrorView, IToastView {
    /**
     * All methods are empty; calls made through this instance update no screen.
     */
    ISBHistoryView STUB = new ISBHistoryView() {
        @Override
        public void showToast(@NotNull CharSequence msg, int duration) {

        }

        @Override
        public void showError(@Nullable String msg) {

        }

        @Override
        public void hideError() {

        }

        @Override
        public void showEmpty(boolean show) {

        }

        @Override
        public void showHistoryItems(@NonNull List<SBHistoryItemUI> historyItems) {

        }

        @Override
        public void showProgress(boolean show) {

        }

        @Override
        public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {

        }

        @Override
        public void setFilterSpinner(@NonNull List<String> statusList, int defaultCheckPos) {

        }

        @Override
        public void showItemsList(boolean exists) {

        }
    };

    /**
     * defaultCheckPos is the index in statusList that starts checked, so it must lie within 0 to
     * size minus one.
     */
    void setFilterSpinner(@NonNull List<String> statusList, int defaultCheckPos);

    /**
     * Receives the history items already mapped for display.
     */
    void showHistoryItems(@NonNull List<SBHistoryItemUI> historyItems);

    /**
     * Shows or hides the list itself, apart from the empty and error states from the parent
     * interfaces.
     */
    void showItemsList(boolean exists);
}
