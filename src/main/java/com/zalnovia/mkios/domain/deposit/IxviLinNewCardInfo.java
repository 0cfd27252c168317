/*
 * Holds serializable form state for a new card: holder name, card number, expiry month and year,
 * verification code, and contact and address details. Every field starts as an empty string, and
 * each setter returns this so values can be chained, for example new
 * IxviLinNewCardInfo().setFirstName(a).setLastName(b). No validation happens here, and the getters
 * return exactly what was last set.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class IxviLinNewCardInfo implements Serializable {
    private @NonNull String mFirstName = "";
    private @NonNull String mLastName = "";
    private @NonNull String mCardNumber = "";
    /**
     * The expiry month and year are kept as the raw strings given, with no range or format check.
     */
    private @NonNull String mMonth = "";
    private @NonNull String mYear = "";
    private @NonNull String mVCC = "";
    private @NonNull String mEmail = "";
    private @NonNull String mPhoneNumber = "";
    private @NonNull String mAddress = "";
    private @NonNull String mCity = "";
    private @NonNull String mZipCode = "";

    public IxviLinNewCardInfo() {
    }

    public @NonNull String getFirstName() {
        return mFirstName;
    }

    public IxviLinNewCardInfo setFirstName(@NonNull String firstName) {
        mFirstName = firstName;
        return this;
    }

    public @NonNull String getLastName() {
        return mLastName;
    }

    public IxviLinNewCardInfo setLastName(@NonNull String lastName) {
        mLastName = lastName;
        return this;
    }

    public @NonNull String getCardNumber() {
        return mCardNumber;
    }

    /**
     * The card number is stored exactly as given, including any spaces or separators.
     */
    public IxviLinNewCardInfo setCardNumber(@NonNull String cardNumber) {
        mCardNumber = cardNumber;
        return this;
    }

    public @NonNull String getMonth() {
        return mMonth;
    }

    public IxviLinNewCardInfo setMonth(@NonNull String month) {
        mMonth = month;
        return this;
    }

    public @NonNull String getYear() {
        return mYear;
    }

    public IxviLinNewCardInfo setYear(@NonNull String year) {
        mYear = year;
        return this;
    }

    public @NonNull String getVCC() {
        return mVCC;
    }

    public IxviLinNewCardInfo setVCC(@NonNull String VCC) {
        mVCC = VCC;
        return this;
    }

    public @NonNull String getEmail() {
        return mEmail;
    }

    public IxviLinNewCardInfo setEmail(@NonNull String email) {
        mEmail = email;
        return this;
    }

    public @NonNull String getPhoneNumber() {
        return mPhoneNumber;
    }

    public IxviLinNewCardInfo setPhoneNumber(@NonNull String phoneNumber) {
        mPhoneNumber = phoneNumber;
        return this;
    }

    public @NonNull String getAddress() {
        return mAddress;
    }

    public IxviLinNewCardInfo setAddress(@NonNull String address) {
        mAddress = address;
        return this;
    }

    public @NonNull String getCity() {
        return mCity;
    }

    public IxviLinNewCardInfo setCity(@NonNull String city) {
        mCity = city;
        return this;
    }

    public @NonNull String getZipCode() {
        return mZipCode;
    }

    public IxviLinNewCardInfo setZipCode(@NonNull String zipCode) {
        mZipCode = zipCode;
        return this;
    }
}
