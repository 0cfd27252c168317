/*
 * Extends the base registration form with a post code. Validation then also requires post code,
 * religion and city, and rejects religion or city when either equals the noSelectionId
 * placeholder.
 */
package com.zalnovia.mkios.domain.user;

import android.content.Context;
import android.text.TextUtils;

public class PrepaidRegistrationData extends TelkomselRegistrationData {

    private String mPostCode;

    public String getPostCode() {
        return mPostCode;
    }

    public void setPostCode(String postCode) {
        mPostCode = postCode;
    }

    @Override
    public boolean isValid(Context context, String noSelectionId) {
        // The base checks run first and short-circuit, so these conditions are evaluated only when
        // those pass.
        return super.isValid(context, noSelectionId) &&
                !(TextUtils.isEmpty(mPostCode) ||
                        TextUtils.isEmpty(getReligion()) ||
                        TextUtils.isEmpty(getCity()) ||
                        TextUtils.equals(noSelectionId, getReligion()) ||
                        TextUtils.equals(noSelectionId, getCity())
                );
    }
}
