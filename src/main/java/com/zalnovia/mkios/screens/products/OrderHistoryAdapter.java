/*
 * Turns each stored order from a Realm result set into a list row showing status, date, total
 * price and one nested product view per item. Passing true as the third super argument asks
 * Realm's base adapter to refresh automatically when the stored orders change.
 */
package com.zalnovia.mkios.screens.products;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.RealmSubmitOrder;
import com.zalnovia.mkios.domain.products.RealmSubmitOrderItem;
import com.zalnovia.mkios.view.ProductItemView;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.util.Date;

public class OrderHistoryAdapter extends RealmBaseAdapter<RealmSubmitOrder> {
    public OrderHistoryAdapter(Context context, RealmResults<RealmSubmitOrder> realmResults) {
        super(context, realmResults, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order, null);
        }
        // A recycled row already carries its holder, so the view lookups run once per inflated
        // row.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.mStatus = (TextView) convertView.findViewById(R.id.order_status);
            vh.mDate = (TextView) convertView.findViewById(R.id.order_date);
            vh.mPrice = (TextView) convertView.findViewById(R.id.order_price);

            vh.mItems = (ViewGroup) convertView.findViewById(R.id.order_items);

            convertView.setTag(vh);
        }
        RealmSubmitOrder order = getItem(position);
        String status = order.getStatus();
        // A null or empty status falls back to the unknown-status text.
        if (TextUtils.isEmpty(status)) {
            status = context.getString(R.string.unknown_status);
        }
        vh.mStatus.setText(status);
        // The stored order date is read as epoch milliseconds.
        vh.mDate.setText(Constants.DATE_FORMAT.format(new Date(order.getOrderDate())));
        vh.mPrice.setText(context.getString(R.string.rp_price, order.getTotalPrice()));

        // Recycled rows still hold the previous order's item views; clearing first stops items
        // from piling up across reuse.
        vh.mItems.removeAllViews();
        for (RealmSubmitOrderItem item : order.getItems()) {
            ProductItemView productItemView = new ProductItemView(context);
            productItemView.setOrderItem(item);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            vh.mItems.addView(productItemView, new ViewGroup.LayoutParams(-1, -2));
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView mStatus;
        private TextView mDate;
        private TextView mPrice;

        private ViewGroup mItems;
    }
}
