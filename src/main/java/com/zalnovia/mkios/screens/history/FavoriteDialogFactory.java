/*
 * Opens the favorite dialog for a transaction history entry, prefilled from that entry. Transfers
 * go to the transfer dialog and refunds go to the cash-out dialog. Each dialog gets the
 * transaction id and a fields state built from request parameters looked up by key, plus the
 * amount as text.
 */
package com.zalnovia.mkios.screens.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.cashout.CashOutFavoriteDialog;
import com.zalnovia.mkios.screens.cashout.CashOutFieldsFragment;
import com.zalnovia.mkios.screens.transfer.TransferFavoriteDialog;
import com.zalnovia.mkios.screens.transfer.TransferFieldsFragment;
import com.zalnovia.mkios.tools.RealmUtils;

/**
 * Factory which shows certain type of favorites.
 */
public class FavoriteDialogFactory {

    /**
     * Shows favorite depending on the type.
     * @param fm   fragment manager
     * @param item history item
     */
    public static void showFavorite(@NonNull FragmentManager fm, @Nullable RealmHistoryItem item) {
        // A null item shows nothing. Types other than TRANSFER and REFUND match no case, so no
        // dialog opens.
        if (item != null)
            switch (item.getType()) {
                case TrxType.TRANSFER: {
                    showTransferFavorite(fm, item);
                    break;
                }
                case TrxType.REFUND: {
                    showRefundFavorite(fm, item);
                    break;
                }
            }
    }

    /**
     * A refund entry is shown in the cash-out dialog. Bank, account, recipient and note are read
     * from the stored request parameters by key. The numeric amount is turned into text with
     * String.valueOf.
     */
    private static void showRefundFavorite(@NonNull FragmentManager fm, @NonNull RealmHistoryItem item) {
        CashOutFavoriteDialog.show(fm, null, item.getTransactionId(),
                new CashOutFieldsFragment.State(
                        RealmUtils.findValue(item.getRequestParams(), "KEY_BANK"),
                        RealmUtils.findValue(item.getRequestParams(), "KEY_ACCOUNT"),
                        RealmUtils.findValue(item.getRequestParams(), "KEY_RECIPIENT"),
                        String.valueOf(item.getAmount()),
                        RealmUtils.findValue(item.getRequestParams(), "KEY_NOTE")));
    }

    /**
     * Phone, note and debt receiver are read from the request parameters, and the amount is
     * converted to text. The arguments must stay in the order the State constructor expects.
     */
    private static void showTransferFavorite(@NonNull FragmentManager fm, @NonNull RealmHistoryItem item) {
        TransferFavoriteDialog.show(fm, null, item.getTransactionId(),
            new TransferFieldsFragment.State(
                RealmUtils.findValue(item.getRequestParams(), "KEY_PHONE"),
                String.valueOf(item.getAmount()),
                RealmUtils.findValue(item.getRequestParams(), "KEY_NOTE"),
                RealmUtils.findValue(item.getRequestParams(), "KEY_DEBT_RECEIVER"))
        );
    }
}
