package com.zalnovia.mkios.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovia.mkios.R;

import java.util.List;

/**
 * Spinner adapter showing one line per item; subclasses choose the text with getTitle.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, T[] objects) {
        super(context, R.layout.spinner_item, objects);
    }

    public SpinnerAdapter(Context context, List<T> objects) {
        super(context, R.layout.spinner_item, objects);
    }

    protected String getTitle(int position) {
        // The default text is the item's toString. A null item shows "null".
        return String.valueOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused and cast, so the root of spinner_item must be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false));
        view.setText(getTitle(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and text as the selected view.
        return getView(position, convertView, parent);
    }
}
