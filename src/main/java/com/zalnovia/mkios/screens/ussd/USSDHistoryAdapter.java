/*
 * Lists USSD history records, each row showing the date, command title, description and response,
 * with an overflow menu whose single entry reopens that request for saving as a favorite. getView
 * stores the row position on the overflow button. onClick reads the position back, wraps the
 * record's parameters, command type and SIM type in a FavoriteItem, and shows a Popup with this
 * adapter as its item listener. onItemClick takes the FavoriteItem from the clicked list's tag and
 * opens the matching command dialog.
 */
package com.zalnovia.mkios.screens.ussd;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.ussd.FavoriteItem;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.view.Popup;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class USSDHistoryAdapter extends RealmBaseAdapter<RealmUSSDTransaction>
        implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * The dd.MM.yyyy pattern shows day, month and year only, dropping the time of day.
   */
  private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
  private GeneralActivity mActivity;
  @Nullable
  private Popup mPopupWindow;

  public USSDHistoryAdapter(GeneralActivity activity, RealmResults<RealmUSSDTransaction> historyItems) {
    // The true argument turns on automatic refresh when the underlying results change.
    super(activity, historyItems, true);
    this.mActivity = activity;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.ussd_history_item, parent, false);
    }

    // The ViewHolder is cached in the row's tag, so recycled rows skip the findViewById lookups.
    ViewHolder vh = (ViewHolder) convertView.getTag();
    if (vh == null) {
      vh = new ViewHolder();
      vh.mDate = (TextView) convertView.findViewById(R.id.trx_date);
      vh.mType = (TextView) convertView.findViewById(R.id.trx_type);
      vh.mInputData = (TextView) convertView.findViewById(R.id.trx_input_data);
      vh.mResponse = (TextView) convertView.findViewById(R.id.trx_response);
      vh.mMore = convertView.findViewById(R.id.ib_more_overflow);
      convertView.setTag(vh);
    }

    RealmUSSDTransaction transaction = getItem(position);
    vh.mType.setText(USSDCommand.getCommandByName(transaction.getUssdCommand()).getTitle());
    vh.mDate.setText(DATE_FORMAT.format(new Date(transaction.getTime())));
    vh.mInputData.setText(transaction.getDescription());
    // The description and response lines collapse when empty, so a record with neither shows only
    // its date and type.
    vh.mInputData.setVisibility(TextUtils.isEmpty(vh.mInputData.getText()) ? View.GONE : View.VISIBLE);
    vh.mResponse.setText(transaction.getUssdResponse());
    vh.mResponse.setVisibility(TextUtils.isEmpty(vh.mResponse.getText()) ? View.GONE : View.VISIBLE);

    // One listener serves every row, so the position is stored on the button and onClick uses it
    // to find the record.
    vh.mMore.setTag(position);
    vh.mMore.setOnClickListener(this);

    return convertView;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onClick(View v) {
    Integer position = (Integer) v.getTag();
    RealmUSSDTransaction transaction = position == null ? null : getItem(position);
    if (transaction != null) {
      FavoriteItem favoriteItem = new FavoriteItem(transaction.getParams());
      favoriteItem.setCommandType(transaction.getUssdCommand());
      favoriteItem.setSimType(transaction.getSimType());

      List<String> menuItems = new ArrayList<>();
      menuItems.add(context.getString(R.string.save_to_fav));

      // Any popup that is already open is closed first, so at most one is shown at a time.
      if (mPopupWindow != null) {
        mPopupWindow.dismiss();
      }
      mPopupWindow = new Popup(context, menuItems, this, favoriteItem);
      mPopupWindow.showAsDropDown(v);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FavoriteItem favoriteItem = (FavoriteItem) parent.getTag();

    if (mPopupWindow != null) {
      mPopupWindow.dismiss();
      mPopupWindow = null;
    }

    // Position 0 is the menu's only entry, save to favorites. It resolves the SIM type and command
    // from their stored names and opens that command's dialog with the FavoriteItem, so its
    // parameters are restored.
    switch (position) {
      case 0:
        SimCardType simCardType = SimCardType.valueOf(favoriteItem.getSimType());
        USSDCommand command = USSDCommand.getCommandByName(favoriteItem.getCommandType());
        command.open(mActivity, simCardType, true, favoriteItem);
        break;
    }
  }

  private static class ViewHolder {
    private TextView mDate;
    private TextView mType;
    private TextView mInputData;
    private TextView mResponse;
    private View mMore;
  }
}
