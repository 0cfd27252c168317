package com.zalnovia.mkios.domain.chat;

import io.realm.RealmObject;

/**
 * One chat message; status and type are the app's codes.
 */
public class RealmChatMessage extends RealmObject {

    /**
     * Realm persists these private fields. Keep the accessors as plain get/set methods so Realm's
     * proxy can intercept them.
     */
    private long timestamp;
    private String message;
    private int status;
    private int type;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
