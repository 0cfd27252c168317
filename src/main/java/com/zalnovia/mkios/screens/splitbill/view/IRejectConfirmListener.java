/*
 * Callback that delivers the non-null reason entered when a rejection is confirmed.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

public interface IRejectConfirmListener {
    void onRejectConfirmed(@NonNull String reason);
}
