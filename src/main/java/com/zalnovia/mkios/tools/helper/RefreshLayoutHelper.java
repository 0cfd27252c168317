package com.zalnovia.mkios.tools.helper;

import android.support.v4.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

public class RefreshLayoutHelper {

    /**
     * Showing is posted so it runs after layout, because setRefreshing(true) before the view is
     * laid out may not display the spinner; hiding runs immediately and is also posted so it
     * follows any show still pending.
     */
    public static void show(@NotNull final SwipeRefreshLayout refreshLayout, boolean isShow) {
        if(isShow){
            refreshLayout.post(() -> {
                if (refreshLayout.isRefreshing()) return;
                refreshLayout.setRefreshing(true);
            });
        }
        else{
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        }
    }
}
