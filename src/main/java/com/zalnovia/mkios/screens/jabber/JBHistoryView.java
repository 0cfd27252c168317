/*
 * Display contract for a transaction history list: empty and load-error states, a total sum that
 * is set and shown separately, a title, the items, and a confirmation dialog for a single history
 * entry.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.tools.view.IProgressView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JBHistoryView extends IProgressView {

    void showEmpty(boolean show);

    void showLoadHistoryError(boolean show, boolean asToast);

    void setTotalSum(int totalSum);

    void showTotalSum(boolean show);

    void showTitle(@Nullable String title);

    void showItems(@NotNull List<JBHistory> items);

    void showConfirmationDialog(@NotNull JBHistory history);

}
