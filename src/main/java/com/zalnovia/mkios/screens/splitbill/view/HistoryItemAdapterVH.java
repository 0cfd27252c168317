/*
 * Holds the views of one history row and fills them from an SBHistoryItemUI. bind writes the date,
 * amount, description, status text and status colour, then stores the item in the row's tag.
 * onClick reads that tag back, so a tap sends the item bound most recently to the
 * IHistoryItemSelection listener.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.presenter.IHistoryItemSelection;

public class HistoryItemAdapterVH extends RecyclerView.ViewHolder implements View.OnClickListener {

	private TextView mDate;
	private TextView mAmount;
	private TextView mDescription;
	private TextView mStatus;

	@NonNull
	private IHistoryItemSelection mItemListener;

	HistoryItemAdapterVH(
			@NonNull View itemView,
			@NonNull IHistoryItemSelection itemListener) {
		super(itemView);

		mDate = (TextView) itemView.findViewById(R.id.tv_date);
		mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
		mDescription = (TextView) itemView.findViewById(R.id.tv_description);
		mStatus = (TextView) itemView.findViewById(R.id.tv_status);

		mItemListener = itemListener;
	}


	public void bind(@NonNull SBHistoryItemUI item) {
		mDate.setText(item.getDateStr());

		mAmount.setText(itemView.getResources().getString(R.string.rp_price, item.getAmount()));
		mDescription.setText(item.getDescription());

		mStatus.setText(item.getStatusTitle());
		// getStatusColor is used as a colour resource id, so it must name a colour resource rather
		// than a raw colour value.
		mStatus.setTextColor(itemView.getResources().getColor(item.getStatusColor()));

		itemView.setOnClickListener(this);
		// The new tag replaces any earlier item, so clicks report the current item after the
		// holder is recycled for another position.
		itemView.setTag(item);
	}

	@Override
	public void onClick(View view) {
		// The instanceof check ignores taps that arrive before any bind, while the tag is still
		// unset.
		if (view.getTag() instanceof SBHistoryItemUI) {
			mItemListener.onHistoryItemSelected(((SBHistoryItemUI) view.getTag()));
		}
	}
}
