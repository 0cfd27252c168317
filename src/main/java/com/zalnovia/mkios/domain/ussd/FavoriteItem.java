/*
 * Holds a favorite as a plain object detached from Realm. The RealmFavorite constructor copies its
 * timestamp, name, SIM type, command type and parameters, turning each RealmParamItem into a
 * ParamItem, and setters let callers change the copy afterwards.
 */
package com.zalnovia.mkios.domain.ussd;

import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.Favorite;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItem implements Favorite {

    private long mTimestamp;

    private String mName;

    private String mSimType;

    private String mCommandType;

    private List<ParamItem> mParams = new ArrayList<>();

    /**
     * A null list leaves mParams empty rather than null, so getParams always returns a list.
     */
    public FavoriteItem(@Nullable RealmList<RealmParamItem> paramItems) {
        if (paramItems != null) for (RealmParamItem param : paramItems)
            this.mParams.add(new ParamItem(param));
    }

    public FavoriteItem(RealmFavorite realmFavorite) {
        // Chaining here fills the parameters first; the scalar fields are then read from the same
        // RealmFavorite.
        this(realmFavorite.getParams());
        this.mTimestamp = realmFavorite.getTimestamp();
        this.mName = realmFavorite.getName();
        this.mSimType = realmFavorite.getSimType();
        this.mCommandType = realmFavorite.getCommandType();
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getSimType() {
        return mSimType;
    }

    public void setSimType(String simType) {
        this.mSimType = simType;
    }

    public String getCommandType() {
        return mCommandType;
    }

    public void setCommandType(String commandType) {
        this.mCommandType = commandType;
    }

    /**
     * Returns the internal list itself, so a caller adding or removing entries changes this item.
     */
    public List<ParamItem> getParams() {
        return mParams;
    }
}
