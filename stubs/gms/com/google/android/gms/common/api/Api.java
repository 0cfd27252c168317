/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.common.api;

/** Names an API a {@link GoogleApiClient} is built for. */
public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
