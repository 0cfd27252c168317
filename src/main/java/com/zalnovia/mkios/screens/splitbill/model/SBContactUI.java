/*
 * Holds one contact row for the split-bill contact list: a name, a phone number, a two-letter
 * label derived from the name, and two flags. Each setter returns the same instance so calls can
 * be chained. setName is the only way the label changes, so the label always follows the latest
 * name. Contacts sort by name without regard to case, and clone gives a separate copy whose later
 * setter calls leave the original untouched.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.tools.AppTools;

public class SBContactUI implements Comparable<SBContactUI>, Cloneable {
    @NonNull private String mName = "";
    @NonNull private String mPhoneNumber = "";
    @NonNull private String mTwoLetters = "";
    private boolean mIsSelected;
    private boolean mHasCyrusAccount;

    @NonNull public String getName() {
        return mName;
    }

    public SBContactUI setName(@NonNull final String name) {
        this.mName = name;
        // The label is recomputed on every name change through AppTools.getTwoLetters, and there
        // is no setter for it.
        mTwoLetters = AppTools.getTwoLetters(name);
        return this;
    }

    @NonNull public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public SBContactUI setPhoneNumber(@NonNull final String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
        return this;
    }

    @NonNull public String getTwoLetters() {
        return mTwoLetters;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public SBContactUI setSelected(final boolean isSelected) {
        this.mIsSelected = isSelected;
        return this;
    }

    public boolean isHasCyrusAccount() {
        return mHasCyrusAccount;
    }

    public SBContactUI setHasCyrusAccount(final boolean hasCyrusAccount) {
        this.mHasCyrusAccount = hasCyrusAccount;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override public int compareTo(@NonNull final SBContactUI another) {
        // The comparison ignores case, so "alice" and "Alice" compare as 0 even when their phone
        // numbers differ. This order does not match equals, which is inherited from Object.
        return getName().compareToIgnoreCase(another.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override public SBContactUI clone() {
        final SBContactUI result;
        try {
            // Object.clone already copies every field. Because the class implements Cloneable, the
            // checked exception is not expected, and it is rethrown unchecked.
            result = (SBContactUI) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        // Every field is either an immutable String or a primitive, so the copy shares nothing
        // mutable with the original.
        result.mName = mName;
        result.mPhoneNumber = mPhoneNumber;
        result.mTwoLetters = mTwoLetters;
        result.mIsSelected = mIsSelected;
        result.mHasCyrusAccount = mHasCyrusAccount;
        return result;
    }
}
