package com.zalnovia.mkios.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.history.FavoriteDialogFactory;
import com.zalnovia.mkios.screens.history.HistoryOverflow;
import com.zalnovia.mkios.screens.history.HistoryOverflowFactory;
import com.zalnovia.mkios.screens.history.HistoryShortDescriptionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recycler adapter for history rows, each with a favorite button and an overflow menu.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.VH> {

	@NonNull
	private GeneralActivity mGeneralActivity;				// To get context
	@NonNull
	private List<RealmHistoryItem> mHistoryItemList;		// List trans

	/**
	 * Shared static SimpleDateFormat is not thread-safe, so it must be used only from the main
	 * thread; the pattern gives two lines, such as 05.03.2020 above 14:07.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy\nHH:mm",
			Locale.getDefault());

	public static class VH extends RecyclerView.ViewHolder {

		private TextView mDate;
		private TextView mAmount;
		private TextView mDescription;
		private View mConfirm;
		private View mMore;
		private View mFavorites;

		public VH(View itemView) {
			super(itemView);

			mDate = (TextView) itemView.findViewById(R.id.tv_date);
			mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
			mDescription = (TextView) itemView.findViewById(R.id.tv_text);
			mConfirm = itemView.findViewById(R.id.history_deposit_conf);
			mMore = itemView.findViewById(R.id.ib_more_overflow);
			mFavorites = itemView.findViewById(R.id.b_heart);
			// Set once per holder since no bind changes these visibilities.
			mMore.setVisibility(View.VISIBLE);
			mFavorites.setVisibility(View.VISIBLE);
			mDescription.setVisibility(View.VISIBLE);
			mConfirm.setVisibility(View.GONE);
		}
	}

	public HistoryAdapter(@NonNull GeneralActivity generalActivity,
						  @NonNull List<RealmHistoryItem> historyItemList) {
		mGeneralActivity = generalActivity;
		mHistoryItemList = historyItemList;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mGeneralActivity)
				.inflate(R.layout.history_deposit_item, parent, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		RealmHistoryItem item = getItem(position);
		if (item != null) {
			// Locale.UK keeps the digits ASCII whatever the device locale, for example Rp. 50000.
			holder.mAmount.setText(String.format(Locale.UK, "Rp. %d", item.getAmount()));
			holder.mDate.setText(DATE_FORMAT.format(new Date(item.getTimestamp())));
			holder.mDescription.setText(HistoryShortDescriptionFactory.getShortDescription(item));
			holder.mFavorites.setOnClickListener(mFavListener);
			holder.mMore.setOnClickListener(mMoreListener);
			// The tag stores the position at bind time; if the list changes without a rebind, a
			// click may resolve to another item or to null.
			holder.mFavorites.setTag(position);
			holder.mMore.setTag(position);
		}
	}

	@Override
	public int getItemCount() {
		return mHistoryItemList.size();
	}

	@Nullable
	private RealmHistoryItem getItem(int position) {
		// Returns null instead of throwing for a stale or out-of-range position.
		if (position >= 0 && position < getItemCount()) {
			return mHistoryItemList.get(position);
		} else {
			return null;
		}
	}

	private void showMenu(@NonNull View moreView, int position) {
		RealmHistoryItem item = getItem(position);
		if (item != null) {
			HistoryOverflow menu = HistoryOverflowFactory.getOverflow(mGeneralActivity, item.getType(),
					item.getTransactionId());
			// The factory may give no menu for a type, and then the tap does nothing.
			if (menu != null) {
				menu.build().show(moreView);
			}
		}
	}

	private View.OnClickListener mFavListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FavoriteDialogFactory.showFavorite(mGeneralActivity.getSupportFragmentManager(),
					getItem((int) v.getTag()));
		}
	};

	private View.OnClickListener mMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMenu(v, (int) v.getTag());
		}
	};

}
