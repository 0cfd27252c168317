/*
 * Adds an always-available, iconless admin-menu entry that logs the get-member statistics event
 * and opens its page in WebViewActivity.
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

public class MGMMenuItem implements MenuItem, NetConstants {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.mgm_menu_item;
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
        // Logging happens before the launch, so a failed start still leaves the event recorded.
        StatUtils.logEvent(activity.getString(R.string.stat_menu_get_member));
        // Passes true like the other admin web entries, while the FAQ and help entries use the
        // two-argument form.
        WebViewActivity.startActivity(activity, "https://portal.example/web/mksmgm.asp", true);
    }
}
