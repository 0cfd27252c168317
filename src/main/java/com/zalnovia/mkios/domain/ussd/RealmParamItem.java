package com.zalnovia.mkios.domain.ussd;

import io.realm.RealmObject;

/**
 * One named parameter of a USSD command.
 */
public class RealmParamItem extends RealmObject {

    /**
     * Either field may be null in rows not written through ParamItem.getRealmObj, which stores ""
     * instead.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
