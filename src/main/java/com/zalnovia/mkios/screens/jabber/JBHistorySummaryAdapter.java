/*
 * Displays per-day, per-product transaction summaries in a RecyclerView list. updateItems replaces
 * the adapter's own copy of the list and redraws all rows. onBindViewHolder shows a date header
 * only where the date changes from the row above, fills in the product name and up to four status
 * rows (success, paid success, pending, failed), and posts an OnTrxLogDateEvent on EventBus when a
 * row is tapped.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxLogDateEvent;
import com.zalnovia.mkios.domain.jabber.HistorySummary;
import com.zalnovia.mkios.screens.jabber.view.TrxDataView;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class JBHistorySummaryAdapter extends RecyclerView.Adapter<JBHistorySummaryAdapter.VH> {

    /**
     * Formats a header as a two-digit day, the full month name and a four-digit year, using the
     * device's default locale.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    @NotNull
    private List<HistorySummary> mItems = new ArrayList<>();
    @NotNull
    private Context mContext;

    public JBHistorySummaryAdapter(@NotNull Context context) {
        mContext = context;
    }

    /**
     * Clears and then copies rather than keeping the caller's reference, and an empty list empties
     * the view. notifyDataSetChanged rebinds every row, since no per-item diff is computed.
     */
    public void updateItems(@NotNull List<HistorySummary> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_history_summary, parent, false));

    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        HistorySummary prevItem = position > 0 ? mItems.get(position - 1) : null;
        HistorySummary item = mItems.get(position);
        // The header shows for the first row and for any row whose date differs from the row
        // above, so for dates A, A, B the headers appear at positions 0 and 2 only. Rows are
        // recycled, so visibility must be set in both cases.
        boolean isNewDay = prevItem == null || prevItem.getDate() != item.getDate();
        holder.mDate.setVisibility(isNewDay ? View.VISIBLE : View.GONE);
        if (isNewDay) {
            holder.mDate.setText(DATE_FORMAT.format(new Date(item.getDate())));
        }
        holder.mProduct.setText(item.getProduct());

        bindRow(item, "Success", holder.mSuccessView);
        bindRow(item, "SuccessPaid", holder.mSuccessPaidView);
        bindRow(item, "Pending", holder.mPendingView);
        bindRow(item, "Failed", holder.mFailedView);

        // The presenter receives this event only while it is registered on EventBus, between its
        // onStart and onStop.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new OnTrxLogDateEvent(item)));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Hides the row when the item has no data under the given type key. Otherwise the row shows
     * that entry's count and total sum.
     */
    private void bindRow(@NotNull HistorySummary item, @NotNull String type, @NotNull TrxDataView dataView) {
        HistorySummary.TrxData data = item.getData(type);
        dataView.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (data != null) {
            dataView.bindData(data.getCount(), data.getTotalSum());
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView mDate;
        private TextView mProduct;
        private TrxDataView mSuccessView;
        private TrxDataView mSuccessPaidView;
        private TrxDataView mPendingView;
        private TrxDataView mFailedView;

        public VH(View itemView) {
            super(itemView);

            mDate = (TextView) itemView.findViewById(R.id.jb_trx_log_date);
            mProduct = (TextView) itemView.findViewById(R.id.jb_trx_log_product);
            mSuccessView = (TrxDataView) itemView.findViewById(R.id.jb_trx_log_success);
            mSuccessPaidView = (TrxDataView) itemView.findViewById(R.id.jb_trx_log_success_paid);
            mPendingView = (TrxDataView) itemView.findViewById(R.id.jb_trx_log_pending);
            mFailedView = (TrxDataView) itemView.findViewById(R.id.jb_trx_log_failed);
        }
    }
}
