/*
 * Picks the overflow menu for a history entry by its transaction type: refund entries get a
 * cashout menu and transfer entries a transfer menu, each bound to the given activity and entry
 * id.
 */
package com.zalnovia.mkios.screens.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.cashout.CashoutMenuOverflow;
import com.zalnovia.mkios.screens.transfer.TransferMenuOverflow;

public class HistoryOverflowFactory {

    @Nullable
    public static HistoryOverflow getOverflow(@NonNull GeneralActivity activity, int type, @NonNull String historyItemId) {
        HistoryOverflow overflow = null;
        // Any type other than REFUND or TRANSFER falls through, so the result stays null and
        // callers must cope with having no menu.
        switch (type) {
            case TrxType.REFUND:
                overflow = new CashoutMenuOverflow(activity, historyItemId);
                break;
            case TrxType.TRANSFER:
                overflow = new TransferMenuOverflow(activity, historyItemId);
                break;
        }

        return overflow;
    }

}
