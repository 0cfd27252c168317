/*
 * Builds a popup window that lists the given strings with the caller's item click listener. The
 * popup has a fixed width from resources, wraps its content in height and uses a transparent
 * background. It is focusable and can be touched outside.
 */
package com.zalnovia.mkios.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnovia.mkios.R;

import java.util.List;

/**
 * Popup window showing a list of menu items.
 */
public class Popup extends PopupWindow {

    public Popup(Context context, List<String> menuItems, AdapterView
        .OnItemClickListener itemClickListener, Object tag) {
        super(context);
        View popupView = View.inflate(context, R.layout.menu_items, null);
        ListView listView = (ListView) popupView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.context_menu_item,
                android.R.id.text1, menuItems));
        // The caller's tag is set on the ListView, so the click listener can get it from the
        // parent AdapterView it receives.
        listView.setTag(tag);
        setContentView(popupView);
        int width = context.getResources().getDimensionPixelSize(R.dimen.context_menu_width);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(width);
        setHeight(height);
        // A non-null background is set along with outside touch, so touches outside the popup can
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
