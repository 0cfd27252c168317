/*
 * View contract for a creation tab that can launch activities for a result, enable submission and
 * show the total as a prepared string.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.tools.view.IOpenIntentForResultView;

public interface ISBCreateTabView extends IOpenIntentForResultView {
    void onSubmitEnable(boolean enable);

    void onUpdateTotal(@NonNull String totalAmount);
}
