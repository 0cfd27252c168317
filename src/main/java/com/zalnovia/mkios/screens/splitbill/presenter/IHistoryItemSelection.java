/*
 * Callback that receives a non-null, selected split-bill history UI item.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

public interface IHistoryItemSelection {
    void onHistoryItemSelected(@NonNull SBHistoryItemUI uiItem);
}
