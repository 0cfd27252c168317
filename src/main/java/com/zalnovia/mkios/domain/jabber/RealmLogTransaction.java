package com.zalnovia.mkios.domain.jabber;

import io.realm.RealmObject;

/**
 * One logged oto trx event (jb.trx.log.realm).
 */
public class RealmLogTransaction extends RealmObject {

    /**
     * Primitive fields below default to 0 until they are set. String fields stay null.
     */
    private String userId;
    private String imsi;
    private long timestamp;
    /**
     * The id of the USSD request this event belongs to.
     */
    private long ussdRequestId;
    private int type;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUssdRequestId() {
        return ussdRequestId;
    }

    public void setUssdRequestId(long ussdRequestId) {
        this.ussdRequestId = ussdRequestId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
