/*
 * Contract for a view that launches a given non-null Intent.
 */
package com.zalnovia.mkios.tools.view;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface IOpenIntentView {
    void openIntent(@NonNull Intent intent);
}
