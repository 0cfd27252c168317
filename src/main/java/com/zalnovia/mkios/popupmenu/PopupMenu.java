package com.zalnovia.mkios.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovia.mkios.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of titled items with icons, shown under an anchor view. A selected item goes to its
 * own listener, or else to the menu's listener.
 */
public class PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem selection);
    }

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    @Nullable
    private OnItemSelectedListener mListener;

    public PopupMenu(Context context) {
        mContext = context;
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        mListener = listener;
    }

    public MenuItem add(int itemId, @StringRes int title, @DrawableRes int icon, @Nullable OnItemSelectedListener listener) {
        MenuItem item = new MenuItem(itemId, title, icon, listener);
        mItems.add(item);
        return item;
    }

    public MenuItem add(@StringRes int title, @DrawableRes int icon, @Nullable OnItemSelectedListener listener) {
        // The id defaults to the item's index when added, e.g. the third item gets 2; mixing this
        // with explicit ids can repeat an id.
        return add(mItems.size(), title, icon, listener);
    }

    public void show(View anchor) {
        final PopupWindow popup = new PopupWindow(mContext);
        // Inflated with a null parent, so the layout's root params are dropped; the popup's width
        // and height apply instead.
        ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.menu_items, null);
        listView.setAdapter(new ItemsAdapter(mContext, mItems));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is dismissed before dispatch, so the listener runs with the menu already
            // closed.
            popup.dismiss();
            // position indexes mItems directly, because the adapter was given that same list.
            onSelected(mItems.get(position));
        });
        popup.setContentView(listView);
        popup.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.context_menu_width));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to close a PopupWindow on older
        // platform versions; a transparent one keeps the list's own look.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take the back key and close on it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    private void onSelected(MenuItem item) {
        // The item's own listener wins and the menu listener is only a fallback; with neither, the
        // selection is dropped.
        OnItemSelectedListener listener = item.getListener() != null ? item.getListener() : mListener;
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    private static class ItemsAdapter extends ArrayAdapter<MenuItem> {

        private final int mIconSize;

        ItemsAdapter(Context context, List<MenuItem> items) {
            // text1 is the TextView the base adapter fills from toString; getView then overwrites
            // it with the title resource.
            super(context, R.layout.context_menu_item, android.R.id.text1, items);
            mIconSize = context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            MenuItem item = getItem(position);
            view.setText(item.getTitle());
            Drawable icon = null;
            // setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws with the bounds as given.
            if (item.getIcon() != 0) {
                icon = getContext().getResources().getDrawable(item.getIcon());
                icon.setBounds(0, 0, mIconSize, mIconSize);
            }
            // Always called, so a recycled row that showed an icon loses it when this item has
            // none.
            view.setCompoundDrawables(icon, null, null, null);
            // Padding is half the icon size, e.g. 12 px for a 24 px icon.
            view.setCompoundDrawablePadding(mIconSize / 2);
            return view;
        }
    }
}
