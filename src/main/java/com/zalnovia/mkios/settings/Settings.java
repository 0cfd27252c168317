/*
 * Declares the preference key names for persisted account and configuration values, and the
 * read-only view over them. PreferenceSettings implements these getters and adds the setters and
 * the accessors for the remaining keys. The string values are the names on disk, so changing one
 * leaves data stored under the old name unread.
 */
package com.zalnovia.mkios.settings;

import org.jetbrains.annotations.NotNull;

public interface Settings {
    String LOGGED_IN = "logged_in";
    String RS_ID = "rs_id";
    String LOGIN = "login";
    String PASS = "password";
    String DESCRIPTION = "description";
    String CONTACT = "contact";
    String EMAIL = "email";
    /**
     * DEPOSIT and AR hold older int values, while DEPOSIT_LONG and AR_LONG hold the long values
     * that PreferenceSettings reads first.
     */
    String DEPOSIT = "deposit";
    String STATUS = "status";
    String AR = "ar";
    String PRICE_ID = "price_id";
    String BALANCE = "balance";
    String LEVEL = "level";
    String BANKINFO = "bankinfo";
    String LAST_NEW_UPDATE = "news_latest_update";
    String MANUAL_SHOWN = "MANUAL_SHOWN";
    /**
     * The value stored under this key is the URL exactly as passed to adsShown.
     */
    String ADS_URL = "ADS_URL_HASH";
    String CONFIG_SOCIAL_INFO = "CONFIG_SOCIAL_INFO";
    String CONFIG_PROMO_TEXT = "CONFIG_PROMO_TEXT";
    String CONFIG_AMOUNTS = "CONFIG_AMOUNTS";
    String CONFIG_MOTIVATION = "CONFIG_MOTIVATION";
    String CONFIG_SCRATCH_PIC = "CONFIG_SCRATCH_PIC";
    String BONUS_CHANCE = "BONUS_CHANCE";
    String PRODUCT = "product";
    String PROFILE_PICTURE = "profile_picture";
    String DEPOSIT_LONG = "depositLong";
    String AR_LONG = "arLong";
    String DB_VERSION = "DB_VERSION";
    String CONFIG_MIN_USSD_VER = "CONFIG_MIN_USSD_VER";
    String HAS_PHONE = "HAS_PHONE";
    String SMS_CENTERS = "SMS_CENTERS";
    String REFUND_BANKS = "REFUND_BANKS";
    String REFUND_E_MONEY = "REFUND_E_MONEY";
    String MY_SMS_CENTER = "MY_SMS_CENTER";
    String VIRTUAL_ACCOUNT_BCA = "VIRTUAL_ACCOUNT";
    String VIRTUAL_ACCOUNT_PER = "VIRTUAL_ACCOUNT_PERMATA";
    String CACH_BACK = "CACH_BACK";
    String USER_KODEUNIK = "USER_KODEUNIK";
    String CONFIG_JB_SERVERS = "CONFIG_JB_SERVERS";
    String CONFIG_IXVILIN_CARD = "CONFIG_IXVILIN_CARD";
    String CONFIG_IXVILIN_API_KEY = "CONFIG_IXVILIN_API_KEY";
    String CONFIG_IXVILIN_MID = "CONFIG_IXVILIN_MID";
    String CONFIG_IXVILIN_CLIENT_KEY = "CONFIG_IXVILIN_CLIENT_KEY";
    String CONFIG_MIN_CREDIT_CARD_AMOUNT = "CONFIG_MIN_CREDIT_CARD_AMOUNT";

    @NotNull
    String getLogin();

    @NotNull
    String getPassword();

    @NotNull
    Boolean getLoggedIn();

    @NotNull
    String getRsId();

    @NotNull
    String getDescription();

    @NotNull
    String getContact();

    @NotNull
    String getEmail();

    /**
     * Returns a long even when only the int key exists, as the fallback in PreferenceSettings
     * shows.
     */
    @NotNull
    Long getDeposit();

    @NotNull
    Long getAr();

    @NotNull
    String getStatus();

    @NotNull
    String getPriceId();

    @NotNull
    Integer getBalance();

    @NotNull
    String getBankInfoString();

    @NotNull
    Long getLastUpdateTime();
}
