/*
 * Reports one connected or disconnected flag, fixed at construction and read through hasConnected.
 */
package com.zalnovia.mkios.domain.event;

public class OnJBConnectionEvent {
    
    private boolean mHasConnected;

    public OnJBConnectionEvent(boolean hasConnected) {
        mHasConnected = hasConnected;
    }

    public boolean hasConnected() {
        return mHasConnected;
    }
}
