package com.zalnovia.mkios.screens.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.main.menu.element.MainMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for working with fragments in main activity ViewPager. Shows only main menu elements
 */
public class MainFragmentsAdapter extends FragmentPagerAdapter {
    /* Menu items list */
    private List<MainMenuItem> mItems = new ArrayList<>();
    /* Screen context */
    @NonNull
    private Context mContext;

    /**
     * Keeps only elements whose menu item is a MainMenuItem, in the order getMainElements returns
     * them; pager positions follow this list.
     */
    public MainFragmentsAdapter(@NotNull Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        for (MenuElement element : MenuElement.getMainElements(context)) {
            if (element.getMenuItem() instanceof MainMenuItem) {
                mItems.add((MainMenuItem) element.getMenuItem());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within 0 to getCount() minus 1, or the list lookup throws.
        return mItems.get(position).getFragment(mContext);
    }

    /**
     * Get item position in adapter. Used to implement menuElement and adapter interaction
     *
     * @param item Item to find position
     * @return Item position
     */
    public int getPosition(MainMenuItem item) {
        // Returns -1 when the item is not among the main items; matching uses equals.
        return mItems.indexOf(item);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public int getPosition(MenuItem item) {
        // Non-main items have no page, so -1 is returned for them as indexOf would.
        return item instanceof MainMenuItem ? getPosition((MainMenuItem) item) : -1;
    }
}
