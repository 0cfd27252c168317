package com.zalnovia.mkios.domain.history;

import io.realm.RealmObject;

/**
 * One key/value entry of a history item or favorite (see RealmUtils.addEntry and findValue).
 */
public class RealmEntryItem extends RealmObject {

    /**
     * Both strings may be null, because Realm stores nullable String fields.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
