/*
 * Shows top-up transaction history, using TopUpUSSDHistoryAdapter to render the items the base
 * HistoryFragment loads.
 */
package com.zalnovia.mkios.screens.ussdtopup;

import android.support.annotation.NonNull;
import android.widget.ListAdapter;

import com.zalnovia.mkios.adapters.TopUpUSSDHistoryAdapter;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.screens.topup.tabs.HistoryFragment;

import java.util.List;

public class USSDTopUpHistoryFragment extends HistoryFragment {
    @Override
    protected int getHistoryType() {
        return TrxType.TOP_UP;
    }

    @NonNull
    @Override
    protected ListAdapter getHistoryAdapter(@NonNull List<HistoryElement> items) {
        // A new adapter is built over the given list and the hosting general activity on each
        // call.
        return new TopUpUSSDHistoryAdapter(getGeneralActivity(), items);
    }
}
