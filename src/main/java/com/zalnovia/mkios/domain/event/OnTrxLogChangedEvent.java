/*
 * Holds its own copy of a JBHistory list, filled at construction.
 */
package com.zalnovia.mkios.domain.event;

import com.zalnovia.mkios.domain.jabber.JBHistory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Event is emitted when history report has been updated
 */
public class OnTrxLogChangedEvent {

    @NotNull
    private List<JBHistory> mHistoryList = new ArrayList<>();

    public OnTrxLogChangedEvent(@NotNull List<JBHistory> historyList) {
        // Because of the copy, later edits to the caller's list do not reach the event;
        // getHistoryList returns the internal list, not a further copy.
        mHistoryList.addAll(historyList);
    }

    @NotNull
    public List<JBHistory> getHistoryList() {
        return mHistoryList;
    }
}
