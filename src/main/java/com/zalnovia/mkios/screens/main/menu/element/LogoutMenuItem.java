/*
 * Logs the user out from the admin menu: it records an event, clears the stored credentials,
 * empties the debt and cashback Realm data, stops the Jabber service, then replaces the main
 * screen with the login screen.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.content.Intent;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.debt.RealmDebtItem;
import com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.tools.StatUtils;

import io.realm.Realm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogoutMenuItem implements MenuItem {
    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return R.string.logout;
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
        StatUtils.logEvent(activity.getString(R.string.stat_menu_logout));

        final PreferenceSettings settings = PreferenceSettings.from(activity);
        // Resets the logged-in flag, login and password before any data is touched, so the
        // credentials are cleared even if a later step throws.
        settings.setLoggedIn(false);
        settings.setLogin("");
        settings.setPassword("");

        // Opens the named debt Realm directly and deletes every RealmDebtItem inside one write
        // transaction, then closes the instance.
        final Realm realm = Realm.getInstance(activity, "debtdata_0.76.realm");
        realm.beginTransaction();
        realm.allObjects(RealmDebtItem.class).clear();
        realm.commitTransaction();
        realm.close();

        // Clears the cashback Realm through RealmUtils.safeTransaction, passing it the application
        // context and a listener whose makeTransaction removes every RealmCashBackDetailItem.
        RealmUtils.safeTransaction(activity.getApplicationContext(), "promo_cashback.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(final Realm realm) {
                realm.clear(RealmCashBackDetailItem.class);
            }
        });

        JabberService.stopJabberService(activity);

        final Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        // Starts the login screen first, then finishes this activity so it is not left beneath the
        // login screen.
        activity.finish();
    }
}
