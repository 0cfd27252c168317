/*
 * Deprecated event carrying a request id and an optional Bundle of arguments.
 */
package com.zalnovia.mkios.domain.otto;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class OnConfirmationEvent {

    private int mReqId;
    @Nullable private Bundle mArguments;

    public OnConfirmationEvent(int reqId, @Nullable Bundle arguments) {
        mReqId = reqId;
        mArguments = arguments;
    }

    public int getReqId() {
        return mReqId;
    }

    /**
     * A null Bundle is replaced by Bundle.EMPTY, so readers never need a null check.
     */
    @NotNull
    public Bundle getArguments() {
        return mArguments == null ? Bundle.EMPTY : mArguments;
    }
}
