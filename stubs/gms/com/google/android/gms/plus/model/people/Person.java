/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.plus.model.people;

/** A Google+ profile. */
public interface Person {

    String getId();

    String getNickname();

    String getDisplayName();
}
