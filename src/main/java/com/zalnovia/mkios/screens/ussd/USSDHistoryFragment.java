/*
 * Shows the current user's USSD history, newest first, leaving out top-up-via-USSD records. A
 * Realm on ussd_history.realm is opened in onAttach, queried in onViewCreated and closed in
 * onDetach. The results handed to the adapter therefore come from a realm that stays open only
 * while the fragment is attached.
 */
package com.zalnovia.mkios.screens.ussd;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Represents a History of request via USSD
 */
public class USSDHistoryFragment extends GeneralFragment {
  private Realm mRealm;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mRealm = Realm.getInstance(activity, "ussd_history.realm");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_ussd_history, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RealmResults<RealmUSSDTransaction> items = mRealm.where(RealmUSSDTransaction.class).
            equalTo("userId", PreferenceSettings.from(getActivity()).getRsId()).
            notEqualTo("ussdCommand", USSDCommand.TOP_UP_VIA_USSD.name()).
            findAll();
    // Sorts by time in descending order, so the latest request appears at the top.
    items.sort("time", false);

    ListView listView = (ListView) view.findViewById(android.R.id.list);
    // The empty view is shown when the user has no matching records.
    listView.setEmptyView(view.findViewById(android.R.id.empty));
    listView.setAdapter(new USSDHistoryAdapter(getGeneralActivity(), items));
  }

  @Override
  public void onDetach() {
    mRealm.close();
    super.onDetach();
  }
}
