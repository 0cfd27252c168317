/*
 * Contract for a parsed server reply: a success flag plus an optional error code and message.
 */
package com.evtato.android.commons.net;

import org.jetbrains.annotations.Nullable;

public interface AbstractResponse {

    boolean isSuccess();

    @Nullable
    String getErrorCode();

    @Nullable
    String getErrorMessage();
}
