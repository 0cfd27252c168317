/*
 * Binds JBHistory entries to rows showing date, transaction ID, product with price, number and
 * status. Rows whose status is "Pending" show a confirm button. Tapping it posts
 * OnTrxLogConfirmEvent on the EventBus rather than calling anyone directly, and JBHistoryPresenter
 * receives that while it is registered. The adapter keeps its own list, which is refilled on every
 * update.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxLogConfirmEvent;
import com.zalnovia.mkios.domain.jabber.JBHistory;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class JBHistoryAdapter extends RecyclerView.Adapter<JBHistoryAdapter.VH> implements View.OnClickListener {
    /**
     * One formatter is shared by all rows. It uses a 12-hour clock with AM/PM and month names in
     * the default locale captured when the class loads.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy, hh:mm a", Locale.getDefault());

    @NotNull
    private Context mContext;

    @NotNull
    private List<JBHistory> mItems = new ArrayList<>();

    public JBHistoryAdapter(@NotNull Context context) {
        mContext = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list show
     * only after the next call. Each call redraws every row.
     */
    public void updateItems(@NotNull List<JBHistory> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_history, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        JBHistory item = mItems.get(position);
        holder.mDate.setText(DATE_FORMAT.format(item.getDate()));
        holder.mTrxId.setText(item.getTrxId());
        // For example, product "P10" with price 10000 shows as "P10 (Rp 10000)".
        holder.mProduct.setText(String.format("%s (Rp %s)", item.getProductId(), item.getPrice()));
        holder.mMsisdn.setText(item.getMsisdn());
        holder.mStatus.setText(item.getStatus());
        // Rows are recycled, so visibility, tag and listener are set on every bind. The status
        // check ignores case.
        holder.mConfirmationBtn.setVisibility("Pending".equalsIgnoreCase(item.getStatus()) ? View.VISIBLE : View.GONE);
        // The tag carries the row's item, so this adapter can serve as the single listener for
        // every row.
        holder.mConfirmationBtn.setTag(item);
        holder.mConfirmationBtn.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {
        // Views without a JBHistory tag are ignored.
        if (v.getTag() instanceof JBHistory) {
            EventBus.getDefault().post(new OnTrxLogConfirmEvent((JBHistory) v.getTag()));
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView mDate;
        private TextView mTrxId;
        private TextView mProduct;
        private TextView mMsisdn;
        private TextView mStatus;
        private View mConfirmationBtn;

        public VH(View itemView) {
            super(itemView);

            mDate = (TextView) itemView.findViewById(R.id.tv_jb_history_date);
            mTrxId = (TextView) itemView.findViewById(R.id.tv_jb_history_trx_id);
            mProduct = (TextView) itemView.findViewById(R.id.tv_jb_history_product);
            mMsisdn = (TextView) itemView.findViewById(R.id.tv_jb_history_purpose);
            mStatus = (TextView) itemView.findViewById(R.id.tv_jb_history_status);
            mConfirmationBtn = itemView.findViewById(R.id.b_confirmation);
        }
    }
}
