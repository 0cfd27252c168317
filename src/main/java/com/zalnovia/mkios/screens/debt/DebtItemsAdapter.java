/*
 * Renders debt records as list rows that show amount, receiver and date, each with a menu button.
 * The button opens a Popup of four actions. The row position travels in the button's tag to
 * onClick and then through the popup to onItemClick, whose switch cases follow the menu's order.
 * Showing the description and sharing a reminder are handled here, while marking and removing are
 * posted on the Otto bus for a subscriber to act on. Only one popup is kept at a time.
 */
package com.zalnovia.mkios.screens.debt;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.debt.RealmDebtItem;
import com.zalnovia.mkios.domain.otto.MarkDebtItemEvent;
import com.zalnovia.mkios.domain.otto.RemoveDebtItemEvent;
import com.zalnovia.mkios.screens.share.ShareActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.OttoBus;
import com.zalnovia.mkios.view.Popup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DebtItemsAdapter extends ArrayAdapter<RealmDebtItem> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String ARG_POSITION = "ARG_POSITION";
    private static final int RES_ID = R.layout.debt_item;
    /**
     * Day, month and four-digit year, separated by dots.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * The open menu, if any; it is dismissed before another opens and cleared after a choice is
     * made.
     */
    @Nullable
    private Popup mPopupWindow;

    public DebtItemsAdapter(Context context, List<RealmDebtItem> objects) {
        super(context, RES_ID, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), RES_ID, null);
            view.setEnabled(false);
        }
        // Reuses the holder from the view's tag when one is there; otherwise the child views are
        // looked up again.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.mAmount = (TextView) view.findViewById(R.id.debt_amount);
            vh.mUserName = (TextView) view.findViewById(R.id.debt_user);
            vh.mDate = (TextView) view.findViewById(R.id.debt_date);
            vh.mMenuView = view.findViewById(R.id.menu);
        }
        RealmDebtItem item = getItem(position);
        boolean isPaid = item.isAlreadyPaid();
        // The amount gets the "Rp. " prefix and shows green when paid and red when unpaid.
        vh.mAmount.setText(String.format("Rp. %s", item.getAmount()));
        vh.mAmount.setTextColor(isPaid ? getContext().getResources().getColor(R.color.debt_green): getContext().getResources().getColor(R.color.debt_red));
        vh.mUserName.setText(item.getReceiver());
        Date debtDate = new Date(item.getUIDate());
        vh.mDate.setText(DATE_FORMAT.format(debtDate));
        // onClick reads this position to find the item, so it is set on every bind because a
        // recycled row can stand for a different position.
        vh.mMenuView.setTag(position);
        vh.mMenuView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        RealmDebtItem item = getItem(position);

        List<String> menuItems = new ArrayList<>();
        menuItems.add(getContext().getString(R.string.description));
        menuItems.add(getContext().getString(R.string.send_notification));
        // The third entry flips with the paid state, offering to mark a paid debt unpaid and an
        // unpaid one paid; its index, 2, is the case that posts MarkDebtItemEvent.
        menuItems.add(getContext().getString(item.isAlreadyPaid() ? R.string.mark_as_unpaid : R.string.mark_debt_paid));
        menuItems.add(getContext().getString(R.string.remove));

        if ( mPopupWindow != null ){
            mPopupWindow.dismiss();
        }
        mPopupWindow = new Popup(getContext(), menuItems, this, position);

        mPopupWindow.showAsDropDown(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects the popup list's tag to hold the debt row position given to Popup, while
        // position here is the chosen menu index, 0 to 3.
        Integer debtItemPosition = (Integer) parent.getTag();
        if ( mPopupWindow != null ){
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        final RealmDebtItem debtItem = getItem(debtItemPosition);
        switch (position){
            case 0:
                new AlertDialog.Builder(getContext())
                        .setMessage(debtItem.getDescription())
                        .setNeutralButton(android.R.string.ok, null).create().show();
                break;
            case 1:
                PreferenceSettings settings = new PreferenceSettings(getContext());
                String contact = settings.getContact();
                ShareActivity.openShareActivity(
                        getContext(), getContext().getString(R.string.debt_reminder, TextUtils.isEmpty(contact) ? settings.getLogin() : contact));
                break;
            case 2:
                // The adapter changes no data itself; a bus subscriber such as DebtManagerActivity
                // sends the request.
                OttoBus.get().post(new MarkDebtItemEvent(debtItem));
                break;
            case 3:
                OttoBus.get().post(new RemoveDebtItemEvent(debtItem));
                break;
        }
    }

    private static class ViewHolder {
        private TextView mAmount;
        private TextView mUserName;
        private TextView mDate;
        private View mMenuView;
    }
}
