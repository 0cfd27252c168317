/*
 * Builds one row view per split-bill history detail item from a fixed list, in the style of a list
 * adapter but without view reuse. getView inflates a fresh row for the given position on every
 * call. It fills in the friend's name, the amount, a status label and colour, an optional reject
 * note and an optional change-status button. getCount tells the caller how many rows to request.
 * Presses on a row's action button reach the IChangeStatusPressed listener together with that
 * row's item.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;
import com.zalnovia.mkios.screens.splitbill.presenter.IChangeStatusPressed;

import java.util.List;

public class HistoryDetailsItemAdapter {

	private static final int RES_ID = R.layout.li_sb_history_detail_item;
	@NonNull
	private final List<SBHistoryDetailsUI.Item> mItems;
	@NonNull
	private Context mContext;
	@NonNull
	private final IChangeStatusPressed mChangeStatusListener;

	public HistoryDetailsItemAdapter(
			@NonNull Context context,
			@NonNull List<SBHistoryDetailsUI.Item> items,
			@NonNull IChangeStatusPressed changeStatusListener) {
		mItems = items;
		mContext = context;
		mChangeStatusListener = changeStatusListener;
	}

	/**
	 * The position must be within 0..getCount()-1, or List.get throws. The row is inflated with
	 * attachToRoot false, so the caller must add it to parent itself.
	 */
	@NonNull
	public View getView(int position, @NonNull ViewGroup parent) {
		SBHistoryDetailsUI.Item item = mItems.get(position);
		View resultView = LayoutInflater.from(mContext).inflate(RES_ID, parent, false);

		TextView name = (TextView) resultView.findViewById(R.id.tv_item_name);
		TextView status = (TextView) resultView.findViewById(R.id.tv_item_status);
		TextView amount = (TextView) resultView.findViewById(R.id.tv_item_split_amount);
		TextView note = (TextView) resultView.findViewById(R.id.tv_item_reject_note);
		View actionBtn = resultView.findViewById(R.id.b_item_action);

		name.setText(item.getFriendName());
		amount.setText(mContext.getResources().getString(R.string.rp_price, item.getAmount()));
		// Status strings are matched exactly and case-sensitively. "Paid" shows green and "Denied"
		// shows red. Anything else, including null or "paid", falls back to the red unpaid label.
		if ("Paid".equals(item.getStatus())) {
			status.setText(R.string.sb_status_paid);
			status.setTextColor(mContext.getResources().getColor(R.color.debt_green));
		} else if ("Denied".equals(item.getStatus())) {
			status.setText(R.string.sb_status_denied);
			status.setTextColor(mContext.getResources().getColor(R.color.debt_red));
		} else {
			status.setText(R.string.sb_status_unpaid);
			status.setTextColor(mContext.getResources().getColor(R.color.debt_red));
		}

		// The note shows only for a non-empty reject message, so a null or empty message hides it.
		// Its text is still formatted on the next line either way.
		note.setVisibility(TextUtils.isEmpty(item.getRejectMessage()) ? View.GONE : View.VISIBLE);
		note.setText(mContext.getResources().getString(R.string.sb_item_note_reject, item.getRejectMessage()));

		if (item.isShowChangeStatusBtn()) {
			actionBtn.setVisibility(View.VISIBLE);
			// The lambda captures this row's item, so each button reports its own item rather than
			// a position.
			actionBtn.setOnClickListener(v -> mChangeStatusListener.onChangeStatusPressed(item));
		} else {
			actionBtn.setVisibility(View.GONE);
		}

		return resultView;
	}

	public int getCount() {
		return mItems.size();
	}

}
