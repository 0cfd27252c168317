/*
 * Builds a single history list for the current user by merging two sources: deposit records stored
 * for the saved RS id and payment records stored for the saved login and the subclass's history
 * type. The merged items are sorted by date and wrapped in a new adapter each time the list is
 * filled. That happens when the view is created and again whenever refreshHistoryTable is called
 * while the fragment is attached and its list exists. Subclasses choose the payment type and may
 * swap the adapter.
 */
package com.zalnovia.mkios.screens.topup.tabs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.HistoryDepositAdapter;
import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.db.HistoryDBFacade;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HistoryFragment extends GeneralFragment {

    private ListView listView;

    public HistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.history_layout, container, false);

        listView = (ListView) v.findViewById(R.id.lv_history);
        // The empty view is shown automatically by the ListView whenever the adapter has no rows.
        listView.setEmptyView(v.findViewById(R.id.tv_history_empty));

        fillAdapter(listView);

        ((MkiosApplication) getActivity().getApplication()).setupOperatorIcon(v);

        return v;
    }

    public void refreshHistoryTable() {
        // Skipped when detached or before onCreateView, since the queries need the activity's
        // preferences and the list view.
        if (getActivity() != null && listView != null)
            fillAdapter(listView);

    }

    protected void fillAdapter(@NonNull ListView l) {
        List<HistoryElement> historyItems = new ArrayList<>();

        historyItems.addAll(getDebitItems());
        historyItems.addAll(getCreditItems());

        // Debit and credit items are added separately and only ordered here, so the final order
        // comes from the date comparator, not from the query order.
        Collections.sort(historyItems, new HistoryElement.HistoryByDateComparator());

        // A new adapter is set on every fill rather than updating the old one.
        l.setAdapter(getHistoryAdapter(historyItems));
    }

    @NonNull
    protected ListAdapter getHistoryAdapter(@NonNull List<HistoryElement> historyItems) {
        return new HistoryDepositAdapter(getGeneralActivity(), historyItems);
    }

    protected List<DepositJSONElement> getDebitItems() {
        DepositDBFacade mDepositDBFacade = new DepositDBFacade();
        return mDepositDBFacade.getRecords(
                "RS_ID = ?", new String[]{PreferenceSettings.from(getActivity()).getRsId()});
    }

    protected List<PaymentHistoryElement> getCreditItems() {
        HistoryDBFacade mHistoryDBFacade = new HistoryDBFacade();
        // The type is passed as a string query argument, for example type 1 becomes "1".
        return mHistoryDBFacade.getRecords("LOGIN=? AND TYPE=?",
                new String[]{PreferenceSettings.from(getActivity()).getLogin(),
                        String.valueOf(getHistoryType())});
    }

    protected abstract int getHistoryType();
}
