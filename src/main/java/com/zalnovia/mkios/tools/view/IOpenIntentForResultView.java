/*
 * Contract for a view that starts an Intent for a result under a caller-chosen request code.
 */
package com.zalnovia.mkios.tools.view;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface IOpenIntentForResultView {
    void onStartActivityForResult(@NonNull Intent intent, int requestCode);
}
