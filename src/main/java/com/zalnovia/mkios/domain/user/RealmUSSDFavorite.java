package com.zalnovia.mkios.domain.user;

import io.realm.RealmObject;

/**
 * A saved USSD command line of a user (ussd_favorites.realm).
 */
public class RealmUSSDFavorite extends RealmObject {

    /**
     * No field is a primary key, so equal favorites can both be stored; userId limits a query to
     * one user's commands.
     */
    private long timestamp;
    private String userId;
    private String name;
    private String command;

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

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
