package com.zalnovia.mkios.screens.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.tools.RealmUtils;

/**
 * Factory which provides short description of the favorite item.
 */
public class FavoriteShortDescriptionFactory {

    /**
     * Main value followed by a detail in parentheses.
     */
    private static final String DESC_FORMAT = "%s (%s)";

    /**
     * Triggers description related to type of the favorite item.
     * @param item favorite
     * @return short description or {@code null} for types without one
     */
    @Nullable
    public static String getShortDescription(@NonNull RealmFavoriteTransaction item) {
        // Only types 3 and 2 have a description. Any other type falls through to null, so callers
        // must handle it.
        switch (item.getType()) {
            case TrxType.TRANSFER: {
                return getTransferDescription(item);
            }
            case TrxType.REFUND: {
                return getRefundDescription(item);
            }
        }
        return null;
    }

    @NonNull
    private static String getRefundDescription(@NonNull RealmFavoriteTransaction item) {
        // Account first, with the bank in parentheses, e.g. "12345 (BANK)".
        return String.format(DESC_FORMAT,
                RealmUtils.findValue(item.getParams(), "KEY_ACCOUNT"),
                RealmUtils.findValue(item.getParams(), "KEY_BANK"));
    }

    @NonNull
    private static String getTransferDescription(@NonNull RealmFavoriteTransaction item) {
        // Phone, then the amount with an "Rp." prefix in parentheses, e.g. "0812 (Rp.5000)".
        return String.format(DESC_FORMAT,
                RealmUtils.findValue(item.getParams(), "KEY_PHONE"),
                "Rp." + RealmUtils.findValue(item.getParams(), "KEY_AMOUNT"));
    }
}
