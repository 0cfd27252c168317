/*
 * Realm-stored record of one USSD transaction, filled through setters. It holds the time, user and
 * SIM type, the command, request and response text, a description, its parameter items, and an int
 * sync status whose value 1 is named SYNC_STATUS_OK.
 */
package com.zalnovia.mkios.domain.ussd;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class RealmUSSDTransaction extends RealmObject {

    @Ignore public static final int SYNC_STATUS_OK = 1;

    private long time;

    private String userId;
    private String simType;
    private String ussdCommand;

    private String description;
    private String ussdRequest;
    private String ussdResponse;

    /**
     * A newly created object starts at 0, which differs from SYNC_STATUS_OK until setSyncStatus
     * changes it.
     */
    private int syncStatus;

    /**
     * Stays null until setParams is called, so readers of getParams must allow for null.
     */
    private RealmList<RealmParamItem> params;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSimType() {
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public String getUssdCommand() {
        return ussdCommand;
    }

    public void setUssdCommand(String ussdCommand) {
        this.ussdCommand = ussdCommand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUssdRequest() {
        return ussdRequest;
    }

    public void setUssdRequest(String ussdRequest) {
        this.ussdRequest = ussdRequest;
    }

    public String getUssdResponse() {
        return ussdResponse;
    }

    public void setUssdResponse(String ussdResponse) {
        this.ussdResponse = ussdResponse;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public RealmList<RealmParamItem> getParams() {
        return params;
    }

    public void setParams(RealmList<RealmParamItem> params) {
        this.params = params;
    }
}
