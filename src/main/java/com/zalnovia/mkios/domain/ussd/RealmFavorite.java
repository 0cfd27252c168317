package com.zalnovia.mkios.domain.ussd;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A saved USSD command favorite (ussd_favorites.realm) with its params.
 */
public class RealmFavorite extends RealmObject {

    private long timestamp;
    private String userId;
    private String name;
    /**
     * simType and commandType are kept as strings, because Realm fields cannot hold an enum.
     */
    private String simType;
    private String commandType;
    /**
     * RealmList keeps insertion order, so params come back in the order they were added.
     */
    private RealmList<RealmParamItem> params;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimType() {
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public RealmList<RealmParamItem> getParams() {
        return params;
    }

    public void setParams(RealmList<RealmParamItem> params) {
        this.params = params;
    }
}
