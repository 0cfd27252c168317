/*
 * Extends the base registration form with the fields a postpaid sign-up collects and adds checks
 * for them to validation. isValid runs the base checks first and then requires the extra text
 * fields. It checks province and city only when the chosen country matches the country_id string
 * resource.
 */
package com.zalnovia.mkios.domain.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.R;

public class PostpaidRegistrationData extends TelkomselRegistrationData {

    public static final String BILLING_TYPE_EMAIL = "email";
    public static final String BILLING_TYPE_LETTER = "letter";

    private String mIdValidDate;
    @Nullable
    private Long mIdValidTimestamp;
    private String mMaidenName;
    private String mOtherPhone;
    private String mEmail;
    private String mCountry;
    private String mProvince;
    private String mDeliveryAddress;
    private String mBillingStatement;

    public String getIdValidDate() {
        return mIdValidDate;
    }

    public void setIdValidDate(String idValidDate) {
        mIdValidDate = idValidDate;
    }

    @Nullable
    public Long getIdValidTimestamp() {
        return mIdValidTimestamp;
    }

    public void setIdValidTimestamp(@Nullable Long idValidTimestamp) {
        mIdValidTimestamp = idValidTimestamp;
    }

    public String getMaidenName() {
        return mMaidenName;
    }

    public void setMaidenName(String maidenName) {
        mMaidenName = maidenName;
    }

    public String getOtherPhone() {
        return mOtherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        mOtherPhone = otherPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        mDeliveryAddress = deliveryAddress;
    }

    public String getBillingStatement() {
        return mBillingStatement;
    }

    public void setBillingStatement(String billingStatement) {
        mBillingStatement = billingStatement;
    }

    @Override
    public boolean isValid(Context context, String noSelectionId) {
        // Resolved from resources on each call, so the comparison uses whatever text that resource
        // currently holds.
        String idIndonesia = context.getString(R.string.country_id);
        // A field counts as missing when it is null or empty, and noSelectionId marks a picker
        // left at its placeholder. Example: with the country equal to the country_id text, a
        // province set and a city equal to noSelectionId, the result is false. With any other
        // country, that same province and city pass. Delivery address and billing statement are
        // not checked here.
        return super.isValid(context, noSelectionId) &&
                !(TextUtils.isEmpty(mIdValidDate) ||
                        TextUtils.isEmpty(mMaidenName) ||
                        TextUtils.isEmpty(mOtherPhone) ||
                        TextUtils.isEmpty(mEmail) ||
                        TextUtils.isEmpty(mCountry) ||
                        (TextUtils.equals(idIndonesia, mCountry) && (
                                TextUtils.isEmpty(mProvince) ||
                                        TextUtils.isEmpty(getCity()) ||
                                        TextUtils.equals(noSelectionId, mProvince) ||
                                        TextUtils.equals(noSelectionId, getCity())
                        ))
                );
    }
}
