package com.zalnovia.mkios.domain.history;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A saved transfer or cash-out favorite (favorites.realm); params holds its fields as key/value entries.
 */
public class RealmFavoriteTransaction extends RealmObject {

    private String userId;
    private int type;
    private long timestamp;
    private String name;
    private String transactionId;
    /**
     * The entries are separate Realm objects, so deleting a favorite does not delete them.
     */
    private RealmList<RealmEntryItem> params;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public RealmList<RealmEntryItem> getParams() {
        return params;
    }

    public void setParams(RealmList<RealmEntryItem> params) {
        this.params = params;
    }
}
