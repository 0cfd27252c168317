/*
 * Maps one user's account info JSON onto read-only fields through Gson, with getters and no
 * setters. Deposit, ar and cashback are read as boxed Long and balance as boxed Integer. A key
 * missing from the response therefore leaves them null rather than zero, and callers must check
 * before unboxing. The nested List gives Gson a concrete type for an array of users.
 */
package com.zalnovia.mkios.domain.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoResponse {

    @SerializedName("rs_id")
    private String mId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("contact")
    private String mContact;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("deposit")
    private Long mDeposit;

    @SerializedName("ar")
    private Long mAR;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("price_id")
    private String mPriceId;

    /**
     * Integer, unlike the Long deposit, ar and cashback fields, so Gson rejects a value beyond the
     * int range with a parse error.
     */
    @SerializedName("balance")
    private Integer mBalance;

    @SerializedName("username")
    private String mUserName;

    @SerializedName("level")
    private String mLevel;

    @SerializedName("agent_expire")
    private String mAgentExpire;

    @SerializedName("chance")
    private String mBonusChance;

    @SerializedName("image_file")
    private String mProfileImageURL;

    @SerializedName("has_phone")
    private String mHasPhone;

    @SerializedName("permata_va")
    private String mVAPermata;

    @SerializedName("bca_va")
    private String mVirtualAccount;

    @SerializedName("mandiri_scm")
    private String mMandiriSCM;

    @SerializedName("cashback")
    private Long mCashBack;

    @SerializedName("kodeunik")
    private String mKodeunik;

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getContact() {
        return mContact;
    }

    public String getEmail() {
        return mEmail;
    }

    public Long getDeposit() {
        return mDeposit;
    }

    public Long getAR() {
        return mAR;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getPriceId() {
        return mPriceId;
    }

    public Integer getBalance() {
        return mBalance;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getAgentExpire() {
        return mAgentExpire;
    }

    public String getBonusChance() {
        return mBonusChance;
    }

    public String getProfileImageURL() {
        return mProfileImageURL;
    }

    public String getHasPhone() {
        return mHasPhone;
    }

    public String getVirtualAccount() {
        return mVirtualAccount;
    }

    public String getVAPermata() {
        return mVAPermata;
    }

    public String getMandiriSCM() {
        return mMandiriSCM;
    }

    public Long getCashBack() {
        return mCashBack;
    }

    public String getKodeunik() {
        return mKodeunik;
    }

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public static class List extends ArrayList<UserInfoResponse> {
    }
}
