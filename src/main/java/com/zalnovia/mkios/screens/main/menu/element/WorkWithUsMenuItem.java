/*
 * Menu entry that is shown in every context, has a title but no icon, and sits under the OTHER
 * parent menu. Selecting it logs a statistics event and then opens a fixed web page in the in-app
 * web view screen.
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

public class WorkWithUsMenuItem implements MenuItem, NetConstants {

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.work_with_us;
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        // A null icon id means the entry is drawn with its title only.
        return null;
    }

    @Nullable
    @Override
    public MenuElement getParentMenu() {
        return MenuElement.OTHER;
    }

    @Override
    public void onSelect(MainTabsActivity activity) {
        // The event is logged before the web screen is started, so it is recorded even if that
        // screen fails to open.
        StatUtils.logEvent(activity.getString(R.string.stat_menu_work_with_us));
        WebViewActivity.startActivity(activity, "https://jobs.example/web/workwithus.asp");
    }

}
