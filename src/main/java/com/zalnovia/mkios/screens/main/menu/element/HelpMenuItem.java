/*
 * Adds an always-available, iconless entry under the OTHER menu that logs its statistics event and
 * opens the help page in WebViewActivity, in the same way as the FAQ entry.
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

public class HelpMenuItem implements MenuItem, NetConstants {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.help;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable
    MenuElement getParentMenu() {
        return MenuElement.OTHER;
    }

    @Override
    public void onSelect(final MainTabsActivity activity) {
        // The event string is resolved through the activity and logged before the page opens.
        StatUtils.logEvent(activity.getString(R.string.stat_menu_help));
        // Called without the extra boolean that the admin web entries pass, so WebViewActivity
        // gets whatever its two-argument form defaults to.
        WebViewActivity.startActivity(activity, "https://portal.example/web/mkshelp.asp");
    }
}
