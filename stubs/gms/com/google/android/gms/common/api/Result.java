/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.common.api;

/** The result of a call made through a {@link GoogleApiClient}. */
public interface Result {
    Status getStatus();
}
