/*
 * Reuses the shared history tab and reports TrxType.BILL as its history type.
 */
package com.zalnovia.mkios.screens.bill;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;

public class BillHistoryFragment extends HistoryFragment {
    @Override
    protected int getHistoryType() {
        return TrxType.BILL;
    }
}
