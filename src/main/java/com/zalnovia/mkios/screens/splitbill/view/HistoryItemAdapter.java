/*
 * A RecyclerView adapter that puts one filter row, a spinner of status names, at position 0 above
 * a list of split-bill history rows. Positions from 1 onward map into mElementList by subtracting
 * COUNT_OF_HEADERS. HistoryItemAdapterVH binds those rows and reports taps to the item listener.
 * setItems and setFilterStatuses replace the data and redraw every row. The adapter itself listens
 * to the spinner and forwards each selected index to the filter listener.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.presenter.IHistoryFilterSelection;
import com.zalnovia.mkios.screens.splitbill.presenter.IHistoryItemSelection;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements AdapterView.OnItemSelectedListener {

	private static final int TYPE_FILTER = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * This is the number of rows before the first history item. getItemCount adds it and item
	 * binding subtracts it, so 3 items give 4 rows, with item 0 at adapter position 1.
	 */
	private static final int COUNT_OF_HEADERS = 1;

	@NonNull
	private final List<SBHistoryItemUI> mElementList = new ArrayList<>();
	@NonNull
	private List<String> mFilterStatuses = new ArrayList<>();
	@NonNull
	private Context mContext;
	@NonNull
	private IHistoryItemSelection mItemListener;
	@NonNull
	private IHistoryFilterSelection mFilterListener;

	/**
	 * This is the spinner position applied when the filter row is rebound. onItemSelected does not
	 * update it.
	 */
	private int mFilterIndex;

	public HistoryItemAdapter(
			@NonNull Context context,
			@NonNull IHistoryItemSelection itemListener,
			@NonNull IHistoryFilterSelection filterListener) {
		mContext = context;
		mItemListener = itemListener;
		mFilterListener = filterListener;
	}

	public void setItems(@NonNull List<SBHistoryItemUI> elements) {
		mElementList.clear();
		mElementList.addAll(elements);
		notifyDataSetChanged();
	}

	public void setFilterStatuses(@NonNull List<String> filterStatuses, int filterIndex) {
		mFilterIndex = filterIndex;
		// The list is copied, so later changes to the caller's list do not reach the adapter. bind
		// compares this copy against the spinner's tag.
		mFilterStatuses = new ArrayList<>(filterStatuses);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return viewType == TYPE_FILTER
				? new VHStatus(LayoutInflater.from(mContext).inflate(R.layout.li_sb_history_filter, parent, false))
				: new HistoryItemAdapterVH(LayoutInflater.from(mContext).inflate(R.layout.li_sb_history, parent, false), mItemListener);
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the filter row, even when there are no history items.
		return position == 0 ? TYPE_FILTER : TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_FILTER) {
			bind((VHStatus) holder);
		} else {
			bind((HistoryItemAdapterVH) holder, position - COUNT_OF_HEADERS);
		}
	}

	private void bind(@NonNull VHStatus holder) {
		// The spinner's tag holds the status list last bound to it, and List.equals compares
		// contents. Rebinding with an equal list skips resetting the spinner. New statuses, or a
		// fresh holder whose tag is null, rebuild the spinner's adapter, selection and listener.
		if (!mFilterStatuses.equals(holder.mFilterStatus.getTag())) {
			holder.mFilterStatus.setAdapter(new SpinnerAdapter(mContext, mFilterStatuses));
			holder.mFilterStatus.setSelection(mFilterIndex);
			holder.mFilterStatus.setOnItemSelectedListener(this);
			holder.mFilterStatus.setTag(mFilterStatuses);
		}
	}

	private void bind(
			@NonNull HistoryItemAdapterVH holder,
			int position) {
		// A position outside the list leaves the holder unbound instead of throwing.
		if (position >= 0 && position < mElementList.size()) {
			holder.bind(mElementList.get(position));
		}
	}

	@Override
	public int getItemCount() {
		// An empty list still yields 1, the filter row.
		return mElementList.size() + COUNT_OF_HEADERS;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position is the index within mFilterStatuses chosen in the spinner, not an adapter
		// position.
		mFilterListener.onApplyFilter(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	static class VHStatus extends RecyclerView.ViewHolder {
		private Spinner mFilterStatus;

		public VHStatus(View itemView) {
			super(itemView);
			mFilterStatus = (Spinner) itemView.findViewById(R.id.sp_status);
		}

	}

}
