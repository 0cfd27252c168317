package com.zalnovia.mkios.popupmenu;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zalnovia.mkios.domain.topup.HistoryElement;

/**
 * One entry of a PopupMenu: id, title, icon, its own listener if any, and the history element it
 * acts on.
 */
public class MenuItem {

    private final int mItemId;
    @StringRes
    private final int mTitle;
    /**
     * 0 means no icon; the adapter then draws none.
     */
    @DrawableRes
    private final int mIcon;
    @Nullable
    private final PopupMenu.OnItemSelectedListener mListener;
    /**
     * The only mutable field; the listener receives this MenuItem and reads the element back from
     * it.
     */
    @Nullable
    private HistoryElement mElement;

    /**
     * Package-private: items are made through PopupMenu.add, which also registers them in the
     * menu.
     */
    MenuItem(int itemId, @StringRes int title, @DrawableRes int icon, @Nullable PopupMenu.OnItemSelectedListener listener) {
        mItemId = itemId;
        mTitle = title;
        mIcon = icon;
        mListener = listener;
    }

    public int getItemId() {
        return mItemId;
    }

    @StringRes
    int getTitle() {
        return mTitle;
    }

    @DrawableRes
    int getIcon() {
        return mIcon;
    }

    @Nullable
    PopupMenu.OnItemSelectedListener getListener() {
        return mListener;
    }

    @Nullable
    public HistoryElement getElement() {
        return mElement;
    }

    public void setElement(@Nullable HistoryElement element) {
        mElement = element;
    }
}
