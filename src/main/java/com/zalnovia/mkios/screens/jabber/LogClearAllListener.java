/*
 * The adapter calls this when its clear-all row is tapped.
 */
package com.zalnovia.mkios.screens.jabber;

public interface LogClearAllListener {
    void onClearAllClicked();
}
