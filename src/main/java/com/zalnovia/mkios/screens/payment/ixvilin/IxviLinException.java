/*
 * Checked exception carrying a message and an integer error code; the one-argument constructor
 * sets the code to 0.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.support.annotation.Nullable;

public class IxviLinException extends Exception {

    private int mErrorCode;

    public IxviLinException(@Nullable String errorMessage) {
        this(0, errorMessage);
    }

    public IxviLinException(int errorCode, @Nullable String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
