/*
 * Callback that receives a non-null, selected contact UI item for split-bill screens.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;

public interface ISelectContactListener {
    void onContactSelected(@NonNull SBContactUI uiItem);
}
