/*
 * Builds a two-line summary of a history entry from values looked up in its request parameters,
 * chosen by transaction type: refunds show account then bank, transfers show phone then debt
 * receiver.
 */
package com.zalnovia.mkios.screens.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.tools.RealmUtils;

public class HistoryShortDescriptionFactory {

    /**
     * Joins two values with a newline, so an account "123" and a bank "ABC" give "123\nABC".
     */
    private static final String DESC_FORMAT = "%s\n%s";

    @Nullable
    public static String getShortDescription(@NonNull RealmHistoryItem item) {
        String description = null;
        // Types other than REFUND and TRANSFER have no summary and return null.
        switch (item.getType()) {
            case TrxType.REFUND:
                description = getRefundDescription(item);
                break;
            case TrxType.TRANSFER:
                description = getTransferDescription(item);
                break;
        }

        return description;
    }

    @Nullable
    private static String getRefundDescription(@NonNull RealmHistoryItem item) {
        // Both values come from the same request parameters by key; the account forms the first
        // line and the bank the second.
        return String.format(DESC_FORMAT, RealmUtils.findValue(
                        item.getRequestParams(),
                        "KEY_ACCOUNT"),
                RealmUtils.findValue(
                        item.getRequestParams(),
                        "KEY_BANK"));
    }

    @Nullable
    private static String getTransferDescription(@NonNull RealmHistoryItem item) {
        // Same layout as the refund summary: the phone forms the first line and the debt receiver
        // the second.
        return String.format(DESC_FORMAT, RealmUtils.findValue(
                        item.getRequestParams(),
                        "KEY_PHONE"),
                RealmUtils.findValue(
                        item.getRequestParams(),
                        "KEY_DEBT_RECEIVER"));
    }

}
