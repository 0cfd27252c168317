/*
 * Callbacks ChangeProductPresenter uses to fill the product dialog, toggle its submit button and
 * close it, with toasts and progress from the two extended interfaces.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

import org.jetbrains.annotations.NotNull;

public interface ChangeProductView extends IToastView, IProgressView {

    void initUI(@NotNull JBProductPrice productPrice);

    void onSubmitEnable(boolean isEnable);

    void closeScreen();

}
