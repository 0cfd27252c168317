/*
 * Immutable holder of the three strings from card registration. makeTransfer passes them to
 * paycard as card RSA, session and card hash. They are set only in the constructor and are
 * required to be non-null.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class RegisterSuccess implements Serializable {
    @NonNull
    private String mCardRSA;
    @NonNull
    private String mSession;
    @NonNull
    private String mCardHash;

    public RegisterSuccess(@NonNull String cardRSA, @NonNull String session, @NonNull String cardHash) {
        mCardRSA = cardRSA;
        mSession = session;
        mCardHash = cardHash;
    }

    @NonNull
    public String getCardRSA() {
        return mCardRSA;
    }

    @NonNull
    public String getSession() {
        return mSession;
    }

    @NonNull
    public String getCardHash() {
        return mCardHash;
    }
}
