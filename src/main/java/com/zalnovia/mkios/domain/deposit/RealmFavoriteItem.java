/*
 * Stores a favourite virtual account in Realm: owner id, account number, its last character, and
 * an optional action code with its readable description. FavoriteItem.saveToRealm creates and
 * fills these records inside the caller's write transaction.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.Nullable;

import io.realm.RealmObject;

public class RealmFavoriteItem extends RealmObject {
    private String userId;
    private String virtualAccount;
    private String lastDigit;
    /**
     * action and actionDescription may be null. FavoriteItem stores an empty string for a missing
     * action but passes the raw value when building the description.
     */
    private @Nullable String action;
    private @Nullable String actionDescription;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVirtualAccount() {
        return virtualAccount;
    }

    public void setVirtualAccount(String virtualAccount) {
        this.virtualAccount = virtualAccount;
    }

    public String getLastDigit() {
        return lastDigit;
    }

    public void setLastDigit(String lastDigit) {
        this.lastDigit = lastDigit;
    }

    public @Nullable String getAction() {
        return action;
    }

    public void setAction(@Nullable String action) {
        this.action = action;
    }

    public @Nullable String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(@Nullable String actionDescription) {
        this.actionDescription = actionDescription;
    }
}
