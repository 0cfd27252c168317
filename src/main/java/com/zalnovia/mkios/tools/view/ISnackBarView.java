/*
 * Contract for showing a snack bar: message and duration are required, while action icon, action
 * text and Bundle args may be null.
 */
package com.zalnovia.mkios.tools.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ISnackBarView {
    void showSnackBar(@NonNull CharSequence message, int duration,
                      @Nullable Integer actionIconRes, @Nullable CharSequence actionText,
                      @Nullable Bundle args);
}
