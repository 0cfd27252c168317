/*
 * Callback that receives the chosen SBAction; HistoryItemDetailActivity implements it and forwards
 * the action to its presenter.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SBAction;

public interface ISelectStatusListener {
    void onSBActionSelected(@NonNull SBAction selectedAction);
}
