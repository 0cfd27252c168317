/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.plus.model.people;

/** Loaded profiles (this stand-in never loads any). */
public interface PersonBuffer {

    int getCount();

    Person get(int position);
}
