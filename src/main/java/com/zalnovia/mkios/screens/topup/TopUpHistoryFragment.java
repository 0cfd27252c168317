/*
 * A history tab limited to top-up transactions, by returning TrxType.TOP_UP as its history type.
 */
package com.zalnovia.mkios.screens.topup;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;

public class TopUpHistoryFragment extends HistoryFragment {

    @Override
    protected int getHistoryType() {
        return TrxType.TOP_UP;
    }
}
