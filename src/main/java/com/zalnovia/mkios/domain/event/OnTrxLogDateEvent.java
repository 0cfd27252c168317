/*
 * Carries one non-null HistorySummary unchanged from the constructor to the getter; with no
 * setter, the reference stays the one supplied.
 */
package com.zalnovia.mkios.domain.event;

import com.zalnovia.mkios.domain.jabber.HistorySummary;

import org.jetbrains.annotations.NotNull;

public class OnTrxLogDateEvent {

    @NotNull
    private HistorySummary mSummary;

    public OnTrxLogDateEvent(@NotNull HistorySummary summary) {
        mSummary = summary;
    }

    @NotNull
    public HistorySummary getSummary() {
        return mSummary;
    }
}
