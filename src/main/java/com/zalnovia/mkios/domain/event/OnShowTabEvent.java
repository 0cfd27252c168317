/*
 * Requests a tab by index for a given screen id, and the static helpers build and post the event
 * on the default EventBus in one call. Receivers test the tab with isHistoryTab or isFavoriteTab
 * and can compare getScreenId with their own id.
 */
package com.zalnovia.mkios.domain.event;

import de.greenrobot.event.EventBus;

public class OnShowTabEvent {

    /**
     * Sentinel id -1, which showFavoriteTab passes instead of a real screen id.
     */
    public static final int ANY_SCREEN_ID = -1;

    public static final int HISTORY_TAB = 2;
    public static final int FAVORITE_TAB = 3;

    private int mTabIndex;
    private int mScreenId;

    public OnShowTabEvent(int screenId, int tabIndex) {
        mScreenId = screenId;
        mTabIndex = tabIndex;
    }

    public static void showHistoryTab(int screenId) {
        EventBus.getDefault().post(new OnShowTabEvent(screenId, HISTORY_TAB));
    }

    public static void showFavoriteTab() {
        EventBus.getDefault().post(new OnShowTabEvent(ANY_SCREEN_ID, FAVORITE_TAB));
    }

    public boolean isHistoryTab() {
        return mTabIndex == HISTORY_TAB;
    }

    public boolean isFavoriteTab() {
        return mTabIndex == FAVORITE_TAB;
    }

    public int getScreenId() {
        return mScreenId;
    }
}
