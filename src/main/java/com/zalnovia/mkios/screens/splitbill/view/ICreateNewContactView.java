/*
 * View contract for contact creation: toasts plus a request to close.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import com.zalnovia.mkios.tools.view.IToastView;

public interface ICreateNewContactView extends IToastView {
    void closeView();
}
