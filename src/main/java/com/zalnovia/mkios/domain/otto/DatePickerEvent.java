/*
 * Event carrying a picked date as a long timestamp, plus a request id that stays 0 unless set.
 * setRequestId returns the event so it can be chained after the constructor.
 */
package com.zalnovia.mkios.domain.otto;

public class DatePickerEvent {
    private long mDateTimestamp;
    private int mRequestId;

    public DatePickerEvent(long dateTimestamp) {
        this.mDateTimestamp = dateTimestamp;
    }

    public long getDateTimestamp() {
        return mDateTimestamp;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public DatePickerEvent setRequestId(int requestId) {
        mRequestId = requestId;
        return this;
    }
}
