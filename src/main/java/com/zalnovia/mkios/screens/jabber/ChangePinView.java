/*
 * Callbacks ChangePinPresenter uses to drive the PIN dialog, plus toasts from IToastView.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.tools.view.IToastView;

public interface ChangePinView extends IToastView {

    void onSaveEnable(boolean isEnable);

    void onCloseDialog();

    void onClearOldPinField();

}
