/*
 * SMS_TRANSACTION sub-entry, always available and without an icon, that logs a statistics event
 * and opens a fixed web page in WebViewActivity.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.sms.SMSCommandFragment;
import com.zalnovia.mkios.screens.web.WebViewActivity;
import com.zalnovia.mkios.tools.StatUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SMSCommandMenuItem implements MenuItem, NetConstants {

    @Override
    public boolean isAvailable(Context ctx) {
        return true;
    }

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.sms_commnad_syntax;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return null;
    }

    @Override
    public @Nullable MenuElement getParentMenu() {
        return MenuElement.SMS_TRANSACTION;
    }

    /**
     * WebViewActivity.startActivity receives the activity, an absolute page address, the flag
     * false and SMSCommandFragment.class. The address is a literal, so nothing in this class can
     * change which page opens.
     */
    @Override
    public void onSelect(MainTabsActivity menuActivity) {
        StatUtils.logEvent(menuActivity.getString(R.string.stat_menu_sms_command));
        WebViewActivity.startActivity(menuActivity, "https://portal.example/web/mkssmscommand.asp", false,
                SMSCommandFragment.class);
    }
}
