/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** The outcome of a connection attempt: an error code, and never a resolution in this stand-in. */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    /** Always false: there is nothing the user could do here to make the connection work. */
    public boolean hasResolution() {
        return false;
    }

    /** There is no resolution to start, so this always throws. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution: Google Play services are not available");
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + mErrorCode + ", resolution=null}";
    }
}
