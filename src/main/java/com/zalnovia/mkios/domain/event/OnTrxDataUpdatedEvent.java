/*
 * Wraps a single JBTrxData, marked non-null, that is set in the constructor and returned by
 * reference.
 */
package com.zalnovia.mkios.domain.event;

import com.zalnovia.mkios.domain.jabber.JBTrxData;

import org.jetbrains.annotations.NotNull;

public class OnTrxDataUpdatedEvent {

    @NotNull
    private JBTrxData mData;

    public OnTrxDataUpdatedEvent(@NotNull JBTrxData data) {
        mData = data;
    }

    @NotNull
    public JBTrxData getData() {
        return mData;
    }
}
