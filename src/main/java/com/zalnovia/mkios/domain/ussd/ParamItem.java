package com.zalnovia.mkios.domain.ussd;

import java.io.Serializable;

import io.realm.Realm;

/**
 * Name and value of one USSD command parameter; the detached copy of RealmParamItem.
 */
public class ParamItem implements Serializable {

    private final String mName;
    private final String mValue;

    public ParamItem(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * Copies the values, so the item stays usable after the realm closes.
     */
    public ParamItem(RealmParamItem param) {
        this(param.getName(), param.getValue());
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Must run inside a write transaction of the realm.
     */
    public RealmParamItem getRealmObj(Realm realm) {
        RealmParamItem result = realm.createObject(RealmParamItem.class);
        // Nulls are written as "", so a stored parameter made here never holds null.
        result.setName(mName == null ? "" : mName);
        result.setValue(mValue == null ? "" : mValue);
        return result;
    }
}
