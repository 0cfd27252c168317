/*
 * Shows the details of one promo, looked up by id in the shared promo_cashback Realm, with a back
 * button that posts a close event on the Otto bus. Callers create the fragment with getInstance,
 * which stores the id in the arguments. onAttach opens the Realm and loads the matching item, and
 * onViewCreated copies its fields into the layout. If there is no id or no matching item, the text
 * fields keep their layout defaults. The back listener is attached only while the fragment is
 * resumed.
 */
package com.zalnovia.mkios.screens.topup.promocashback;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnClosePromoCashBackEvent;
import com.zalnovia.mkios.domain.topup.RealmPromoItem;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.OttoBus;

import io.realm.Realm;

public class PromoCashBackDetailsFmt extends GeneralFragment implements View.OnClickListener {

  private static final String ARG_CASHBACK_ID = "ARG_CASHBACK_ID";

  @Nullable private RealmPromoItem mPromoItem;

  private View mBackBtn;
  private Realm mRealm;

  /**
   * The id may be null. In that case onAttach skips the lookup and the detail fields stay
   * unfilled.
   */
  public static PromoCashBackDetailsFmt getInstance(String cashbackId) {
    PromoCashBackDetailsFmt promoCashBackDetailsFmt = new PromoCashBackDetailsFmt();

    promoCashBackDetailsFmt.setArguments(new Bundle());
    promoCashBackDetailsFmt.getArguments().putString(ARG_CASHBACK_ID, cashbackId);

    return promoCashBackDetailsFmt;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    mRealm = Realm.getInstance(activity, "promo_cashback.realm");

    String promoItemId = getArguments() == null ? null : getArguments().getString(ARG_CASHBACK_ID);

    if (promoItemId != null) {
      // findFirst yields null when no promo has this id, and the null check in onViewCreated
      // handles that case.
      mPromoItem = mRealm.where(RealmPromoItem.class).equalTo("id", promoItemId).findFirst();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_promo_cash_back_details, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mBackBtn = view.findViewById(R.id.b_back);

    if (mPromoItem != null) {
      ((TextView) view.findViewById(R.id.promo_title)).setText(mPromoItem.getTitle());
      ((TextView) view.findViewById(R.id.promo_description)).setText(mPromoItem.getDescription());
      ((TextView) view.findViewById(R.id.promo_product)).setText(mPromoItem.getProduct());
      ((TextView) view.findViewById(R.id.promo_period)).setText(mPromoItem.getPeriod());
      ((TextView) view.findViewById(R.id.promo_terms)).setText(mPromoItem.getTerms());
    }
  }

  @Override public void onResume() {
    super.onResume();
    mBackBtn.setOnClickListener(this);
  }

  @Override public void onPause() {
    mBackBtn.setOnClickListener(null);
    super.onPause();
  }

  @Override public void onDetach() {
    // The item is a live Realm object bound to mRealm, so it is dropped before the Realm is closed
    // instead of being left on a closed instance.
    mPromoItem = null;
    mRealm.close();
    super.onDetach();
  }

  @Override public void onClick(View v) {
    // Only the back button uses this listener, so any click here means close. What happens next is
    // up to the bus subscribers.
    OttoBus.get().post(new OnClosePromoCashBackEvent());
  }
}
