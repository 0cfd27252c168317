/*
 * A serializable card record filled by Gson, holding a card number plus RSA, session and hash
 * strings, each defaulting to empty. Equality and hashing use the card number alone.
 * getRegisterSuccess repackages the other three strings into a RegisterSuccess.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.payment.ixvilin.RegisterSuccess;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IxviLinCard implements Serializable {
    @SerializedName("card_number") private @NonNull String mCardNumber = "";
    @SerializedName("card_rsa") private @NonNull String mCardRSA = "";
    @SerializedName("card_session") private @NonNull String mCardSession = "";
    @SerializedName("card_hash") private @NonNull String mCardHash = "";

    public IxviLinCard() {
    }

    public @NonNull String getCardNumber() {
        return mCardNumber;
    }

    public @NonNull String getCardRSA() {
        return mCardRSA;
    }

    public @NonNull String getCardSession() {
        return mCardSession;
    }

    public @NonNull String getCardHash() {
        return mCardHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        IxviLinCard card = (IxviLinCard) obj;

        // Two cards with the same number are equal even when their RSA, session or hash strings
        // differ, so sets and list lookups treat them as one card.
        return mCardNumber.equals(card.mCardNumber);

    }

    @Override
    public int hashCode() {
        // Hashes the card number alone, matching equals, so equal cards always share a hash code.
        return mCardNumber.hashCode();
    }

    public RegisterSuccess getRegisterSuccess() {
        return new RegisterSuccess(getCardRSA(), getCardSession(), getCardHash());
    }

    public static class List extends ArrayList<IxviLinCard> {
    }
}
