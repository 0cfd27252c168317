/*
 * Configuration values that Gson fills from JSON keys given by the SerializedName annotations.
 * Five text fields (social info, promo text, deposit amount, motivation, scratch pic) can be
 * rebuilt from PreferenceSettings. saveToSettings writes every field back except the ads url.
 * isLoaded reports whether any value arrived at all.
 */
package com.zalnovia.mkios.domain.general;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.settings.PreferenceSettings;
import com.google.gson.annotations.SerializedName;

public class GeneralConfig {

    public static final String SCRATCH_SILVER = "Silver";

    /**
     * Gson matches the annotation string, not the field name, so renaming a field is harmless but
     * changing the key string stops that value from being parsed.
     */
    @SerializedName("ads_url")
    private String mAdsUrl;

    @SerializedName("SOCIALINFO")
    private String mSocialInfo;

    @SerializedName("PROMOTEXT")
    private String mPromoText;

    @SerializedName("DEPOSITAMOUNT")
    private String mDepositAmount;

    @SerializedName("MOTIVATION")
    private String mMotivation;

    @SerializedName("SCRATCHPIC")
    private String mScratchPic;

    /**
     * When the key is missing from the JSON, this int stays 0, and isLoaded then treats it as
     * absent.
     */
    @SerializedName("MINUSSDVERSION")
    private int mMinUSSDVersion;

    @SerializedName("SMSCENTER")
    private String mSMSCenter;

    @SerializedName("REFUNDBANK")
    private String mRefundBanks;

    @SerializedName("REFUNDEMONEY")
    private String mRefundEMoney;

    @SerializedName("JBUSSDSERVER")
    private String mJBServers;

    @SerializedName("MSAKUCARD")
    private String mIxviLinProcessing;

    @SerializedName("MSAKUAPIKEY")
    private String mIxviLinApiKey;

    @SerializedName("MSAKUMID")
    private String mIxviLinMID;

    @SerializedName("MSAKUCLIENTKEY")
    private String mIxviLinClientKey;

    @SerializedName("MINCARDAMOUNT")
    private int mMinCreditCardAmount;

    /**
     * Every field starts null or 0 here, so isLoaded returns false until Gson fills at least one
     * value.
     */
    public GeneralConfig() {
    }

    /**
     * Only five text fields are restored. The ads url, the numeric values and the remaining
     * strings stay null or 0, so isLoaded can still be false if all five stored strings are empty.
     */
    public GeneralConfig(PreferenceSettings settings) {
        mSocialInfo = settings.getSocialInfo();
        mPromoText = settings.getPromoText();
        mDepositAmount = settings.getDepositAmount();
        mMotivation = settings.getMotivation();
        mScratchPic = settings.getScratchPic();
    }

    public String getAdsUrl() {
        return mAdsUrl;
    }

    public String getSocialInfo() {
        return mSocialInfo;
    }

    public String getPromoText() {
        return mPromoText;
    }

    public String getDepositAmount() {
        return mDepositAmount;
    }

    public String getMotivation() {
        return mMotivation;
    }

    public String getScratchPic() {
        return mScratchPic;
    }

    public int getMinUSSDVersion() {
        return mMinUSSDVersion;
    }

    public String getSMSCenter() {
        return mSMSCenter;
    }

    public String getRefundBanks() {
        return mRefundBanks;
    }

    public String getRefundEMoney() {
        return mRefundEMoney;
    }

    public String getJBServers() {
        return mJBServers;
    }

    public String getIxviLinProcessing() {
        return mIxviLinProcessing;
    }

    public String getIxviLinApiKey() {
        return mIxviLinApiKey;
    }

    public String getIxviLinMID() {
        return mIxviLinMID;
    }

    public String getIxviLinClientKey() {
        return mIxviLinClientKey;
    }

    /**
     * The int field is boxed on return, so the result is never null. An absent key shows up as 0.
     */
    public Integer getMinCreditCardAmount() {
        return mMinCreditCardAmount;
    }

    /**
     * A single value is enough to return true. For example, JSON containing only MINCARDAMOUNT 500
     * counts as loaded. Empty strings count as missing because TextUtils.isEmpty treats null and
     * "" alike.
     */
    public boolean isLoaded() {
        return  !TextUtils.isEmpty(mAdsUrl) ||
                !TextUtils.isEmpty(mSocialInfo) ||
                !TextUtils.isEmpty(mPromoText) ||
                !TextUtils.isEmpty(mDepositAmount) ||
                !TextUtils.isEmpty(mMotivation) ||
                !TextUtils.isEmpty(mScratchPic) ||

                !TextUtils.isEmpty(mSMSCenter) ||
                !TextUtils.isEmpty(mRefundBanks) ||
                !TextUtils.isEmpty(mRefundEMoney) ||
                !TextUtils.isEmpty(mJBServers) ||

                !TextUtils.isEmpty(mIxviLinProcessing) ||
                !TextUtils.isEmpty(mIxviLinApiKey) ||
                !TextUtils.isEmpty(mIxviLinMID) ||
                !TextUtils.isEmpty(mIxviLinClientKey) ||

                mMinUSSDVersion != 0 ||
                mMinCreditCardAmount != 0;
    }

    /**
     * The ads url is not written. Null strings are passed to the setters unchanged.
     */
    public void saveToSettings(@NonNull PreferenceSettings settings) {
        settings.setSocialInfo(getSocialInfo());
        settings.setPromoText(getPromoText());
        settings.setDepositAmount(getDepositAmount());
        settings.setMotivation(getMotivation());
        settings.setScratchPic(getScratchPic());

        settings.setMinUSSDVer(getMinUSSDVersion());
        settings.setSMSCenters(getSMSCenter());
        settings.setRefundBanks(getRefundBanks());
        settings.setRefundEMoney(getRefundEMoney());
        settings.setJBServers(getJBServers());

        // The stored value is a boolean: "Y" or "y" gives true, and any other value, including
        // null, gives false. Calling equalsIgnoreCase on the constant keeps a null field from
        // throwing.
        settings.setIxviLinProcessing("Y".equalsIgnoreCase(getIxviLinProcessing()));
        settings.setIxviLinAPIKey(getIxviLinApiKey());
        settings.setIxviLinMID(getIxviLinMID());
        settings.setIxviLinClientKey(getIxviLinClientKey());
        settings.setMinCreditCardAmount(getMinCreditCardAmount());
    }
}
