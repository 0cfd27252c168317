/*
 * Shows the stored cash-back history as a list read from the shared promo_cashback Realm, newest
 * date first, and asks the server once for fresh details. The Realm is opened in onAttach and
 * closed in onDetach, so every query between those two calls uses the same open instance. A
 * serializable State object records whether the request was already sent, and it survives
 * recreation through the saved instance state. The progress view is shown only while nothing is
 * cached, and the request listener hides it on success or failure.
 */
package com.zalnovia.mkios.screens.topup.promocashback;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.topup.CashBackDetailItem;
import com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem;
import com.zalnovia.mkios.network.StubRequestListener;
import com.zalnovia.mkios.network.deposit.GetCashBackDetailRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.realm.Realm;

import java.io.Serializable;

public class CashBackDetailListFmt extends GeneralFragment {

  private static final String STATE = CashBackDetailListFmt.class.getName() + "_STATE";

  private View mProgress;
  private State mState = new State();
  private Realm mRealm;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Both onViewCreated and onStart query this instance, so it has to be open before either of
    // them runs.
    mRealm = Realm.getInstance(activity, "promo_cashback.realm");
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mState = (State) savedInstanceState.getSerializable(STATE);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_cash_back_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mProgress = view.findViewById(R.id.progress);

    ListView cashBackListView = (ListView) view.findViewById(android.R.id.list);

    cashBackListView.setEmptyView(view.findViewById(android.R.id.empty));
    // findAllSorted with false sorts by date in descending order. The adapter is built with
    // automatic updates, so rows written to the Realm later appear without rebinding the list.
    cashBackListView.setAdapter(new CashBackDetailsAdapter(getActivity(),
        mRealm.where(RealmCashBackDetailItem.class).findAllSorted("date", false)));
  }

  @Override public void onStart() {
    super.onStart();

    // mLoading is set here and is not reset anywhere in this class. The request is therefore sent
    // at most once per State, and that includes after the fragment is recreated from saved state.
    if (!mState.mLoading) {
      mState.mLoading = true;

      boolean hasItems = mRealm.where(RealmCashBackDetailItem.class).count() > 0;

      // Cached rows stay visible while the refresh runs; the spinner appears only when the Realm
      // holds no detail rows.
      mProgress.setVisibility(hasItems ? View.GONE : View.VISIBLE);
      getSpiceManager().execute(new GetCashBackDetailRequest(getActivity()), new RequestListener(this));
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(STATE, mState);
  }

  @Override
  public void onDetach() {
    mRealm.close();
    super.onDetach();
  }

  /**
   * This listener only hides the progress view and ignores the response items. The list changes
   * only through the Realm results the adapter is bound to.
   */
  private static class RequestListener extends StubRequestListener<CashBackDetailItem.List> {

    private CashBackDetailListFmt mRootFmt;

    public RequestListener(CashBackDetailListFmt detailsFmt) {
      mRootFmt = detailsFmt;
    }

    @Override public void onRequestFailure(SpiceException spiceException) {
      mRootFmt.mProgress.setVisibility(View.GONE);
    }

    @Override public void onRequestSuccess(CashBackDetailItem.List promoItems) {
      mRootFmt.mProgress.setVisibility(View.GONE);
    }
  }

  private static class State implements Serializable {
    private boolean mLoading;
  }
}
