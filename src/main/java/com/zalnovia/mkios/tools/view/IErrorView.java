/*
 * Contract for showing an error with a nullable message, and hiding it again.
 */
package com.zalnovia.mkios.tools.view;

import android.support.annotation.Nullable;

public interface IErrorView {
    void showError(@Nullable String message);
    void hideError();
}
