/*
 * Binds Realm cash-back detail rows to list item views, showing a description, a formatted date
 * and an amount for each row. Rows are recycled: a ViewHolder stored as the view's tag caches the
 * three TextViews, so they are looked up only once per inflated row.
 */
package com.zalnovia.mkios.screens.topup.promocashback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class CashBackDetailsAdapter extends RealmBaseAdapter<RealmCashBackDetailItem> {

  public CashBackDetailsAdapter(Context context,
      RealmResults<RealmCashBackDetailItem> itemList) {
    // The true argument turns on automatic updates, so the list redraws when the underlying Realm
    // results change.
    super(context, itemList, true);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(R.layout.item_cashback_detail, parent, false);
    }

    // A recycled view already carries its holder. A freshly inflated view has no tag yet and gets
    // one below.
    ViewHolder viewHolder = (ViewHolder) convertView.getTag();

    if (viewHolder == null) {
      viewHolder = new ViewHolder();

      viewHolder.mDescription = (TextView) convertView.findViewById(R.id.cashback_description);
      viewHolder.mDate = (TextView) convertView.findViewById(R.id.cashback_date);
      viewHolder.mAmount = (TextView) convertView.findViewById(R.id.cashback_amount);

      convertView.setTag(viewHolder);
    }

    RealmCashBackDetailItem item = getItem(position);

    viewHolder.mDescription.setText(item.getDescription());
    viewHolder.mDate.setText(Constants.DATE_FORMAT.format(item.getDate()));
    // The amount goes through String.valueOf with no grouping or rounding, and is then placed into
    // the rp_price string resource.
    viewHolder.mAmount.setText(context.getString(R.string.rp_price, String.valueOf(item.getAmount())));

    return convertView;
  }

  private static class ViewHolder {
    private TextView mDescription;
    private TextView mDate;
    private TextView mAmount;
  }
}
