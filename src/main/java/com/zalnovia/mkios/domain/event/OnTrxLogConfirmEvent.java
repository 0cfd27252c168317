package com.zalnovia.mkios.domain.event;

import com.zalnovia.mkios.domain.jabber.JBHistory;

import org.jetbrains.annotations.NotNull;

/**
 * Event is emitted when one particular transaction has been confirmed.
 */
public class OnTrxLogConfirmEvent {

    @NotNull
    private JBHistory mHistory;

    /**
     * Keeps the single confirmed entry by reference, not a copy; never null.
     */
    public OnTrxLogConfirmEvent(@NotNull JBHistory history) {
        mHistory = history;
    }

    @NotNull
    public JBHistory getHistory() {
        return mHistory;
    }
}
