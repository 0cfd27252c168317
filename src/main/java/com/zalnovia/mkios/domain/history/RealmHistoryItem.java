package com.zalnovia.mkios.domain.history;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A transaction kept in the local history (history.realm); requestParams holds what was sent, as
 * key/value entries.
 */
public class RealmHistoryItem extends RealmObject {

    private String userId;
    private int type;
    private long timestamp;
    private String transactionId;
    /**
     * An int, unlike the String amounts of debts. Values above Integer.MAX_VALUE cannot be stored.
     */
    private int amount;
    private String serverMessage;
    private int status;
    private String serialNumber;
    /**
     * The linked entries are separate Realm objects and are not deleted together with the history
     * item.
     */
    private RealmList<RealmEntryItem> requestParams;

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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public RealmList<RealmEntryItem> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RealmList<RealmEntryItem> requestParams) {
        this.requestParams = requestParams;
    }
}
