/*
 * Callbacks the confirmation presenter uses to close the screen and toggle submit.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

public interface JBTrxLogConfirmationView extends IProgressView, IToastView {
    void closeScreen();
    void enableSubmitBtn(boolean enable);
}
