/*
 * Contract for a view that shows a toast message for a given duration.
 */
package com.zalnovia.mkios.tools.view;

import org.jetbrains.annotations.NotNull;

public interface IToastView {

    void showToast(@NotNull CharSequence message, int duration);
}
