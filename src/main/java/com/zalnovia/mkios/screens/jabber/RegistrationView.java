/*
 * Display contract for the registration screen: a progress indicator that may be cancellable,
 * closing the screen, showing the transaction type, showing and filling a cluster list, and toasts
 * from IToastView.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.tools.view.IToastView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RegistrationView extends IToastView {
    void showProgress(boolean isVisible, boolean isCancellable);

    void closeScreen();

    void showTrxType(@NotNull String type);

    void showClusters(boolean isVisible);

    void updateClusters(@NotNull List<ClusterId> clusterIds);
}
