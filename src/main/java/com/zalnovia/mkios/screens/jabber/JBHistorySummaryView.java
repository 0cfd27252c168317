/*
 * Contract the history summary presenter uses to drive its screen: empty and error states,
 * progress through IProgressView, the list of summaries, and launching another screen.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Intent;

import com.zalnovia.mkios.domain.jabber.HistorySummary;
import com.zalnovia.mkios.tools.view.IProgressView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JBHistorySummaryView extends IProgressView {

    void showEmpty(boolean show);

    void showLoadHistoryError(boolean show, boolean asToast);

    void showItems(@NotNull List<HistorySummary> items);

    void openScreen(@NotNull Intent intent);
}
