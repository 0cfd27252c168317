/*
 * View contract for the split-bill inbox list. It shows progress, error and empty states and
 * toasts, can launch activities for a result, and displays the items as an SBHistoryItemUI.List.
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

import org.jetbrains.annotations.NotNull;

public interface ISBInboxView extends IOpenIntentForResultView, IProgressView, IErrorView,
        IToastView, IEmptyView {

    /**
     * All methods are empty; calls made through it are dropped.
     */
    ISBInboxView STUB = new ISBInboxView() {
        @Override
        public void showSplitBillItems(@NonNull SBHistoryItemUI.List items) {

        }

        @Override
        public void showToast(@NotNull CharSequence msg, int duration) {

        }

        @Override
        public void showProgress(boolean show) {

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
        public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {

        }
    };

    /**
     * Takes the nested SBHistoryItemUI.List type, not a java.util.List.
     */
    void showSplitBillItems(@NonNull SBHistoryItemUI.List items);
}
