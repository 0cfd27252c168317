/*
 * Display contract for the transaction log screen: a list of entries, an empty message, a
 * clear-all button, and confirmation dialogs from IConfirmView.
 */
package com.zalnovia.mkios.screens.jabber;

import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.tools.view.IConfirmView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LogTransactionView extends IConfirmView {
    void showTransactions(@NotNull List<RealmLogTransaction> transactionList);

    void showEmptyMessage(boolean isVisible);

    void showClearLogBtn(boolean isVisible);
}
