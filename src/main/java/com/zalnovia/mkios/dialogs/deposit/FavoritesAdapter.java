/*
 * Builds one row view for each favorite virtual account stored in Realm; VAFavoritesDialog asks it
 * for every position and adds the rows to a plain layout. A row whose last digit is "0" is shown
 * as a fixed entry with no edit action. Every other row gets an edit button that opens
 * AddEditFavoriteActivity for that row's account. A ViewHolder kept in the view's tag saves
 * repeating the view lookups when a view is reused.
 */
package com.zalnovia.mkios.dialogs.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.screens.deposit.AddEditFavoriteActivity;
import com.zalnovia.mkios.tools.AppTools;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class FavoritesAdapter extends RealmBaseAdapter<RealmFavoriteItem> {

    public FavoritesAdapter(Context context, RealmResults<RealmFavoriteItem> realmResults) {
        // The false turns off the adapter's automatic refresh on Realm changes, because
        // VAFavoritesDialog builds a new adapter itself on each change.
        super(context, realmResults, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_va_fav, parent, false);
        }

        // The holder is created once per row view and stored as its tag; VAFavoritesDialog always
        // passes a null convertView, so there each call inflates a view and creates a holder.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.mRoot = convertView;
            vh.mTitle = (TextView) convertView.findViewById(R.id.title);
            vh.mDescription = (TextView)convertView.findViewById(R.id.favorite_description);
            vh.mEdit = convertView.findViewById(R.id.b_edit);

            convertView.setTag(vh);
        }

        final RealmFavoriteItem item = getItem(position);
        vh.mTitle.setText(AppTools.formatVANumber(item.getVirtualAccount(), ""));

        // A last digit of "0" gets a hidden edit button, a transparent background and the fixed
        // description text, so that row cannot be edited.
        if ("0".equals(item.getLastDigit())) {
            vh.mEdit.setVisibility(View.INVISIBLE);
            vh.mDescription.setText(R.string.va_zero_description);
            vh.mRoot.setBackgroundResource(R.drawable.transparent);
            // The listener is cleared because a reused view may still carry the click handler of
            // an editable row.
            vh.mEdit.setOnClickListener(null);
        } else {
            vh.mEdit.setVisibility(View.VISIBLE);
            vh.mDescription.setText(item.getActionDescription());
            vh.mRoot.setBackgroundResource(R.drawable.va_item_bckg);
            // The handler captures this position's item, so the click opens the editor for the
            // account shown in this row.
            vh.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddEditFavoriteActivity.startActivity(context, item.getVirtualAccount());
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        private View mRoot;
        private TextView mTitle;
        private TextView mDescription;
        private View mEdit;
    }

}
