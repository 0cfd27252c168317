/*
 * Builds one scrolling list from a JBTrxData snapshot. Three fixed rows come first: IMSI with chat
 * status, the transaction type, and a price header. Then comes one row per product price, followed
 * by three fixed rows: a footer, a change-PIN button and a test button. Rows do no work of their
 * own; taps are posted as EventBus events for another component to handle. The data, the online
 * flag and the test-button state are each set by an update method, and every update rebinds the
 * whole list.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnChangePinEvent;
import com.zalnovia.mkios.domain.event.OnTestConnectionEvent;
import com.zalnovia.mkios.domain.event.OnTrxPriceSelectedEvent;
import com.zalnovia.mkios.domain.event.OnTrxTypeChangeEvent;
import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.domain.jabber.JBTrxData;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PricesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every position calculation depends on these counts. Changing them means changing the fixed
     * positions in getItemViewType as well.
     */
    private static final int COUNT_OF_HEADERS = 3;
    private static final int COUNT_OF_FOOTERS = 3;
    private static final int COUNT_OF_HEADER_FOOTERS = COUNT_OF_HEADERS + COUNT_OF_FOOTERS;

    private static final int TYPE_IMSI_AND_STATUS = 0;
    private static final int TYPE_TRX_TYPE = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_PRICE = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_CHANGE_PIN_BTN = 5;
    private static final int TYPE_TEST_BTN = 6;
    /**
     * While this is null the list is empty, because getItemCount returns 0.
     */
    @Nullable
    private JBTrxData mData;
    @NotNull
    private Context mContext;
    /**
     * Starts as false, so the status row reads offline until updateOnline is called.
     */
    private boolean mIsChatOnline;
    /**
     * Starts as true, so the test button is enabled until updateTestBtn disables it.
     */
    private boolean mIsTestEnable = true;

    public PricesAdapter(@NotNull Context context) {
        mContext = context;
    }


    void updateData(@Nullable JBTrxData data) {
        mData = data;
        notifyDataSetChanged();
    }

    void updateOnline(boolean isChatOnline) {
        mIsChatOnline = isChatOnline;
        notifyDataSetChanged();
    }

    void updateTestBtn(boolean enable) {
        mIsTestEnable = enable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, with 4 prices the count is 4 + 6 = 10. With no prices it is 6, so only the
        // fixed rows appear.
        return mData == null ? 0 : mData.getPrices().size() + COUNT_OF_HEADER_FOOTERS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not matched above, which includes TYPE_PRICE, falls through to a price row.
        return (viewType == TYPE_IMSI_AND_STATUS)
                ? new ImsiStatusVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_imsi_and_status, parent, false))
                : (viewType == TYPE_TRX_TYPE)
                ? new TypeVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_type, parent, false))
                : (viewType == TYPE_FOOTER)
                ? new FooterVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_footer, parent, false))
                : (viewType == TYPE_HEADER)
                ? new HeaderPriceVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_price_header, parent, false))
                : (viewType == TYPE_CHANGE_PIN_BTN)
                ? new ChangePinBtnVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_change_pin, parent, false))
                : (viewType == TYPE_TEST_BTN)
                ? new TestBtnVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_test_btn, parent, false))
                : new PriceVH(LayoutInflater.from(mContext).inflate(R.layout.li_jb_trx_price, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are left unbound because their layouts are static.
        if (holder instanceof TypeVH) {
            bindType((TypeVH) holder);
        } else if (holder instanceof PriceVH) {
            // Removes the three leading rows. With 4 prices, position 3 becomes index 0 and
            // position 6 becomes index 3.
            int shiftedPosition = position - COUNT_OF_HEADERS;
            bindPrice((PriceVH) holder, shiftedPosition);
        } else if (holder instanceof ImsiStatusVH) {
            bindImsiAndStatus((ImsiStatusVH) holder);
        } else if (holder instanceof ChangePinBtnVH) {
            bindChangePinButton((ChangePinBtnVH) holder);
        } else if (holder instanceof TestBtnVH) {
            bindTestButton((TestBtnVH) holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The leading rows are checked first, and the trailing rows are counted back from the end.
        // With 4 prices (count 10): 0 is status, 1 is type, 2 is header, 3 to 6 are prices, 7 is
        // footer, 8 is change PIN and 9 is test. With no prices (count 6), the footer falls on
        // position 3.
        return (position == 0) ? TYPE_IMSI_AND_STATUS :
                (position == 1) ? TYPE_TRX_TYPE :
                        (position == 2) ? TYPE_HEADER :
                                (position == getItemCount() - COUNT_OF_FOOTERS) ? TYPE_FOOTER :
                                        (position == getItemCount() - 2) ? TYPE_CHANGE_PIN_BTN :
                                                (position == getItemCount() - 1) ? TYPE_TEST_BTN :
                                                        TYPE_PRICE;
    }


    private void bindImsiAndStatus(@NotNull ImsiStatusVH vh) {
        if (mData != null) {
            vh.mImsi.setText(mData.getIMSI());
            // Both the text and the color follow mIsChatOnline: green for online, red for offline.
            vh.mStatus.setText(mContext.getString((mIsChatOnline) ? R.string.online : R.string.offline));
            vh.mStatus.setTextColor(mContext.getResources().getColor((mIsChatOnline) ? R.color.green : R.color.red));
        }
    }

    private void bindChangePinButton(@NotNull ChangePinBtnVH vh) {
        vh.mChangePinBnt.setOnClickListener((view) -> EventBus.getDefault().post(new OnChangePinEvent()));
    }


    private void bindTestButton(@NotNull TestBtnVH vh) {
        vh.mTestBtn.setEnabled(mIsTestEnable);
        vh.mTestBtn.setOnClickListener((view) -> EventBus.getDefault().post(new OnTestConnectionEvent()));
    }

    private void bindType(@NotNull TypeVH vh) {
        if (mData != null) {
            String typeName;
            // The comparison ignores case. Any type other than "All" is treated as cluster-only.
            if ("All".equalsIgnoreCase(mData.getType())) {
                typeName = mContext.getString(R.string.jb_reg_cluster_all);
            } else {
                if (TextUtils.isEmpty(mData.getClusterName())) {
                    typeName = mContext.getString(R.string.jb_reg_cluster_only);
                } else {
                    // The cluster name is added in parentheses after the cluster-only label, and
                    // only when the name is not empty.
                    typeName = String.format("%s (%s)", mContext.getString(R.string.jb_reg_cluster_only), mData.getClusterName());
                }
            }

            vh.mType.setText(typeName);
            vh.itemView.setOnClickListener((view) -> EventBus.getDefault().post(new OnTrxTypeChangeEvent()));
        }
    }


    private void bindPrice(@NotNull PriceVH vh, int position) {
        // The range check guards against a position that does not match the current price list.
        if (mData != null && position >= 0 && position < mData.getPrices().size()) {
            JBProductPrice price = mData.getPrices().get(position);
            vh.mProdId.setText(price.getId());
            vh.mProdPrice.setText(price.getPrice());
            vh.mStatus.setText(mContext.getString((price.isEnabled()) ? R.string.jb_stat_on : R.string.jb_stat_off));
            vh.mStatusColor.setBackgroundColor(mContext.getResources().getColor(price.isEnabled() ? R.color.green : R.color.red));

            // The price is stored on the row's view and read back when the row is clicked. Because
            // rows are recycled, a click posts whichever price the row was last bound to.
            vh.itemView.setTag(price);
            vh.itemView.setOnClickListener((view) -> {
                JBProductPrice selectedPrice = (JBProductPrice) view.getTag();
                EventBus.getDefault().post(new OnTrxPriceSelectedEvent(selectedPrice));
            });
        }
    }

    private static class ImsiStatusVH extends RecyclerView.ViewHolder {
        private TextView mImsi;
        private TextView mStatus;

        public ImsiStatusVH(View itemView) {
            super(itemView);
            mImsi = (TextView) itemView.findViewById(R.id.tv_imsi);
            mStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    private static class TypeVH extends RecyclerView.ViewHolder {
        private TextView mType;

        public TypeVH(View itemView) {
            super(itemView);
            mType = (TextView) itemView.findViewById(R.id.tv_trx_type);

        }
    }

    private static class HeaderPriceVH extends RecyclerView.ViewHolder {

        public HeaderPriceVH(View itemView) {
            super(itemView);
        }
    }

    private static class PriceVH extends RecyclerView.ViewHolder {
        private TextView mProdId;
        private TextView mProdPrice;
        private TextView mStatus;
        private View mStatusColor;

        public PriceVH(View itemView) {
            super(itemView);
            mProdId = (TextView) itemView.findViewById(R.id.tv_jb_trx_product_id);
            mProdPrice = (TextView) itemView.findViewById(R.id.tv_jb_trx_product_price);
            mStatus = (TextView) itemView.findViewById(R.id.tv_jb_trx_product_status);
            mStatusColor = itemView.findViewById(R.id.jb_trx_product_status_color);
        }
    }

    private static class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(View itemView) {
            super(itemView);
        }
    }

    private static class ChangePinBtnVH extends RecyclerView.ViewHolder {
        private View mChangePinBnt;

        public ChangePinBtnVH(View itemView) {
            super(itemView);
            mChangePinBnt = itemView.findViewById(R.id.b_change_pin);
        }
    }

    private static class TestBtnVH extends RecyclerView.ViewHolder {
        private View mTestBtn;

        public TestBtnVH(View itemView) {
            super(itemView);
            mTestBtn = itemView.findViewById(R.id.b_test);
        }
    }
}
