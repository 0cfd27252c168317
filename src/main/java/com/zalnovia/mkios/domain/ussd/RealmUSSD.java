/*
 * Realm-stored record of one USSD exchange, read and written through plain accessors. It holds the
 * command sent, the response text, an int status, a start time and a life-time end.
 */
package com.zalnovia.mkios.domain.ussd;

import io.realm.RealmObject;

import org.jetbrains.annotations.NotNull;

public class RealmUSSD extends RealmObject {

    private long id;

    /**
     * USSDStatus declares -1, 0 and 1 as error, in progress and success for this int.
     */
    private int status;

    private String ussdCommand;

    private String ussdResponse;

    private long startDate;

    /**
     * Like startDate, a raw long with no unit enforced here.
     */
    private long lifeTimeEnd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @NotNull
    public String getUssdCommand() {
        return ussdCommand;
    }

    public void setUssdCommand(@NotNull String ussdCommand) {
        this.ussdCommand = ussdCommand;
    }

    @NotNull
    public String getUssdResponse() {
        return ussdResponse;
    }

    public void setUssdResponse(@NotNull String ussdResponse) {
        this.ussdResponse = ussdResponse;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getLifeTimeEnd() {
        return lifeTimeEnd;
    }

    public void setLifeTimeEnd(long lifeTimeEnd) {
        this.lifeTimeEnd = lifeTimeEnd;
    }
}
