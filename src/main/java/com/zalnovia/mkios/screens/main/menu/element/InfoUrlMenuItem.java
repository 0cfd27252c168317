/*
 * Adds an always-available, iconless admin-menu entry that logs its statistics event and opens the
 * info page in WebViewActivity.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.web.WebViewActivity;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InfoUrlMenuItem implements MenuItem, NetConstants {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.info;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable
    MenuElement getParentMenu() {
        return MenuElement.ADMIN;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        // Logs before starting the activity, so the event is recorded even when the launch fails.
        StatUtils.logEvent(activity.getString(R.string.stat_menu_info));
        // Passes true like the other admin web entries; the FAQ and help entries leave out this
        // argument.
        WebViewActivity.startActivity(activity, "https://portal.example/web/mksinfo.asp", true);
    }
}
