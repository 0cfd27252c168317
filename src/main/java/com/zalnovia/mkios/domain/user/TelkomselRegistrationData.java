/*
 * Holds the personal and identity fields of a registration form as plain strings, shared by
 * prepaid and postpaid subclasses. It has a toString of the base fields and an isValid that each
 * subclass extends. Validation here needs every field except city and religion to be non-empty,
 * and it rejects an id number or gender equal to noSelectionId. The subclasses call super.isValid
 * first and then add their own conditions.
 */
package com.zalnovia.mkios.domain.user;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

public class TelkomselRegistrationData implements Serializable {

    private String mIdType;
    private String mIdNumner;
    private String mName;
    private String mBirthPlace;
    private String mBirthDate;
    private String mGender;
    private String mAddress;
    private String mCity;
    private String mReligion;

    public String getIdType() {
        return mIdType;
    }

    public void setIdType(String idType) {
        mIdType = idType;
    }

    public String getIdNumner() {
        return mIdNumner;
    }

    public void setIdNumner(String idNumner) {
        mIdNumner = idNumner;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getBirthPlace() {
        return mBirthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        mBirthPlace = birthPlace;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public void setBirthDate(String birthDate) {
        mBirthDate = birthDate;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getReligion() {
        return mReligion;
    }

    public void setReligion(String religion) {
        mReligion = religion;
    }

    @Override
    public String toString() {
        // Lists only the nine base fields, leaving out subclass fields such as post code or email;
        // a null field prints as null.
        final StringBuilder sb = new StringBuilder("TelkomselRegistrationData{");
        sb.append("mIdType='").append(mIdType).append('\'');
        sb.append(", mIdNumner='").append(mIdNumner).append('\'');
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mBirthPlace='").append(mBirthPlace).append('\'');
        sb.append(", mBirthDate='").append(mBirthDate).append('\'');
        sb.append(", mGender='").append(mGender).append('\'');
        sb.append(", mAddress='").append(mAddress).append('\'');
        sb.append(", mCity='").append(mCity).append('\'');
        sb.append(", mReligion='").append(mReligion).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The postpaid override uses the context to read a string resource.
     */
    public boolean isValid(Context context, String noSelectionId) {
        // TextUtils treats null and "" alike as empty. Example: a gender equal to noSelectionId
        // returns false even when every other field is filled. City and religion may be null here,
        // since only the subclasses check them.
        return !(TextUtils.isEmpty(mIdType) ||
                TextUtils.isEmpty(mIdNumner) ||
                TextUtils.isEmpty(mName) ||
                TextUtils.isEmpty(mBirthPlace) ||
                TextUtils.isEmpty(mBirthDate) ||
                TextUtils.isEmpty(mGender) ||
                TextUtils.isEmpty(mAddress) ||
                TextUtils.equals(noSelectionId, mIdNumner) ||
                TextUtils.equals(noSelectionId, mGender)
        );
    }
}
