/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.common.api;

/** Receives the result of a {@link PendingResult}. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
