/*
 * Callbacks that ChangeTrxTypePresenter uses to drive its screen; toast and progress display come
 * from the two extended interfaces.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

import org.jetbrains.annotations.NotNull;

public interface ChangeTrxTypeView extends IToastView, IProgressView {
    void setupClusterIDs(@NotNull ClusterId.List clusterIds, int selection);

    void showTrxType(@NotNull String type);

    void showClusters(boolean show);

    void closeScreen();
}
