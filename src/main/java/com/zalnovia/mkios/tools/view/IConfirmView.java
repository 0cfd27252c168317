/*
 * Contract for showing a confirmation dialog, passing an int callback value and an optional Bundle
 * along.
 */
package com.zalnovia.mkios.tools.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IConfirmView {
    void showConfDialog(@NonNull String message, int callbackValue, @Nullable Bundle args);
}
