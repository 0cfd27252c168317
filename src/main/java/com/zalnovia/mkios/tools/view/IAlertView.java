/*
 * Contract for a view that can display an alert with a non-null message.
 */
package com.zalnovia.mkios.tools.view;

import android.support.annotation.NonNull;

public interface IAlertView {
    void showAlertMessage(@NonNull String message);
}
