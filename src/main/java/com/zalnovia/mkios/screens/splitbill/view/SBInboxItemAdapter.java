/*
 * RecyclerView adapter that shows SBHistoryItemUI rows using the li_sb_history layout and gives
 * each view holder the same selection listener, so row taps go straight to it.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.presenter.IHistoryItemSelection;

import java.util.ArrayList;
import java.util.List;

public class SBInboxItemAdapter extends RecyclerView.Adapter<HistoryItemAdapterVH> {
  @NonNull
  private Context mContext;

  /**
   * Holds the adapter's own copy of the rows, so setItems replaces the contents and later changes
   * to the caller's list do not reach the adapter.
   */
  @NonNull
  private final List<SBHistoryItemUI> mElementList = new ArrayList<>();

  @NonNull
  private IHistoryItemSelection mItemListener;

  public SBInboxItemAdapter(@NonNull final Context context,
                            @NonNull final IHistoryItemSelection itemListener) {
    mContext = context;
    mItemListener = itemListener;
  }

  public void setItems(@NonNull final List<SBHistoryItemUI> elements) {
    mElementList.clear();
    mElementList.addAll(elements);
    // Redraws the whole list with no diffing, so row changes are not animated.
    notifyDataSetChanged();
  }

  @Override
  public HistoryItemAdapterVH onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return new HistoryItemAdapterVH(LayoutInflater.from(mContext)
        .inflate(R.layout.li_sb_history, parent, false), mItemListener);
  }

  @Override
  public void onBindViewHolder(final HistoryItemAdapterVH holder, final int position) {
    // An out-of-range position is skipped and the holder keeps whatever it showed before.
    if (position >= 0 && position < mElementList.size()) {
      holder.bind(mElementList.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return mElementList.size();
  }
}
