/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

/** The Google+ people API ({@link Plus#PeopleApi}). */
public interface People {

    interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }

    PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds);
}
