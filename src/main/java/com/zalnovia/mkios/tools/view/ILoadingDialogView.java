/*
 * Contract for showing a loader dialog, optionally cancelable, and hiding it later.
 */
package com.zalnovia.mkios.tools.view;

public interface ILoadingDialogView {
    void showLoaderDialog(boolean cancelable);
    void hideLoaderDialog();
}
