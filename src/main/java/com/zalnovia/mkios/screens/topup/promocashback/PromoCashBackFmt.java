/*
 * Shows the user's total cash-back from preferences and a list of promo items kept in the shared
 * promo_cashback Realm, and refreshes those promos from the server once per saved state. The list
 * is a plain ViewGroup that onChange rebuilds: once when the view is created, and again on each
 * Realm change while the fragment is resumed. Tapping the detail button opens
 * CashBackDetailsActivity, and tapping a promo row posts that row's id on the Otto bus. Click
 * listeners are attached in onResume and getView, and removed in onPause and before rows are
 * discarded.
 */
package com.zalnovia.mkios.screens.topup.promocashback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnShowPromoCashBackEvent;
import com.zalnovia.mkios.domain.topup.PromoItem;
import com.zalnovia.mkios.domain.topup.RealmPromoItem;
import com.zalnovia.mkios.network.StubRequestListener;
import com.zalnovia.mkios.network.topup.GetPromoItemsRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.OttoBus;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.Serializable;

public class PromoCashBackFmt extends GeneralFragment
    implements RealmChangeListener, View.OnClickListener {

  private static final String STATE = PromoCashBackFmt.class.getName() + "_STATE";

  private View mProgress;
  private View mDetail;
  private ViewGroup mCashBackList;

  private State mState = new State();
  private Realm mRealm;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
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
    return inflater.inflate(R.layout.fmt_promo_cash_back, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mDetail = view.findViewById(R.id.cashback_detail_btn);
    mProgress = view.findViewById(R.id.progress);
    mCashBackList = (ViewGroup) view.findViewById(R.id.cashback_items);

    ((TextView) view.findViewById(R.id.total_cashback_value)).setText(getString(R.string.rp_price,
        String.valueOf(PreferenceSettings.from(getActivity()).getCashBack())));

    // The total shown above is read from preferences once per view creation, and onChange does not
    // update it. This call builds the promo rows for the first time, before onResume registers the
    // Realm listener.
    onChange();
  }

  @Override public void onStart() {
    super.onStart();

    // As in the detail list, mLoading is set here but not reset in this class. The request is
    // therefore sent at most once per State, including across recreation.
    if (!mState.mLoading) {
      mState.mLoading = true;

      boolean hasItems = mRealm.where(RealmPromoItem.class).count() > 0;
      mProgress.setVisibility(hasItems ? View.GONE : View.VISIBLE);

      // The listener only hides the progress view. New promos reach the screen through the Realm
      // change listener, not through this response.
      getSpiceManager().execute(new GetPromoItemsRequest(getActivity()), new RequestListener(this));
    }
  }

  @Override public void onResume() {
    super.onResume();
    mDetail.setOnClickListener(this);
    // Changes are observed only between onResume and onPause. A change made while paused is not
    // shown until onChange next runs.
    mRealm.addChangeListener(this);

    // Rows created by onChange already have the listener; this loop restores it after onPause
    // cleared it.
    for (int i = 0; i < mCashBackList.getChildCount(); i++) {
      mCashBackList.getChildAt(i).setOnClickListener(this);
    }
  }

  @Override public void onPause() {
    mDetail.setOnClickListener(null);
    mRealm.removeChangeListener(this);

    for (int i = 0; i < mCashBackList.getChildCount(); i++) {
      mCashBackList.getChildAt(i).setOnClickListener(null);
    }
    super.onPause();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(STATE, mState);
  }

  @Override public void onDetach() {
    mRealm.close();
    super.onDetach();
  }

  /**
   * This method overloads Fragment.getView() rather than overriding it. Each row's tag is set to
   * the promo id, which onClick reads back to tell rows apart from the detail button.
   */
  public View getView(RealmPromoItem promoItem, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view = inflater.inflate(R.layout.item_promo_cashback, parent, false);

    ((TextView) view.findViewById(R.id.promo_title)).setText(promoItem.getTitle());
    ((TextView) view.findViewById(R.id.promo_description)).setText(promoItem.getDescription());
    ((TextView) view.findViewById(R.id.promo_period)).setText(promoItem.getPeriod());

    view.setTag(promoItem.getId());
    view.setOnClickListener(this);

    return view;
  }

  @Override public void onChange() {
    RealmResults<RealmPromoItem> promoItemList = mRealm.where(RealmPromoItem.class).findAll();

    // Orders the promos by id in descending order before they are added to the list from top to
    // bottom.
    promoItemList.sort("id", false);

    // Old rows lose their listener before removal, so discarded views no longer point at this
    // fragment.
    for (int i = 0; i < mCashBackList.getChildCount(); i++) {
      mCashBackList.getChildAt(i).setOnClickListener(null);
    }

    mCashBackList.removeAllViews();

    for (RealmPromoItem promoItem : promoItemList) {
      mCashBackList.addView(getView(promoItem, mCashBackList));
    }
  }

  @Override public void onClick(View v) {
    if (v == mDetail) {
      getActivity().startActivity(new Intent(getActivity(), CashBackDetailsActivity.class));
    } else {
      // Any view other than the detail button is a promo row, and getView set its tag to the promo
      // id. A null or empty tag posts nothing.
      String promoItemId = (String) v.getTag();

      if (!TextUtils.isEmpty(promoItemId)) {
        OttoBus.get().post(new OnShowPromoCashBackEvent(promoItemId));
      }
    }
  }

  private static class RequestListener extends StubRequestListener<PromoItem.List> {

    private PromoCashBackFmt mPromoFmt;

    public RequestListener(PromoCashBackFmt promoFmt) {
      mPromoFmt = promoFmt;
    }

    @Override public void onRequestFailure(SpiceException spiceException) {
      mPromoFmt.mProgress.setVisibility(View.GONE);
    }

    @Override public void onRequestSuccess(PromoItem.List promoItems) {
      mPromoFmt.mProgress.setVisibility(View.GONE);
    }
  }

  private static class State implements Serializable {
    private boolean mLoading;
  }
}
