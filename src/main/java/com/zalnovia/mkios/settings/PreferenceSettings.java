/*
 * Typed getters and setters over the app's default SharedPreferences, keyed by the constants in
 * Settings, whose read-side interface this class implements. Each setter opens its own editor and
 * applies asynchronously, so reads see a change at once while the disk write happens later, and
 * two setters in a row are two separate commits. Instances hold no state beyond the preferences
 * object, so creating one per call, as from does, still reads and writes the same data. Some
 * getters derive values, either by splitting delimited strings or by falling back from newer long
 * keys to older int keys.
 */
package com.zalnovia.mkios.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PreferenceSettings implements Settings {

    /**
     * Obtained from getDefaultSharedPreferences, which hands out one shared instance per process
     * for the package. Every PreferenceSettings therefore sees the same data and the same
     * registered listeners.
     */
    @NotNull
    private final SharedPreferences preferences;

    public PreferenceSettings(@NotNull Context ctx) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static PreferenceSettings from(@NotNull Context ctx) {
        return new PreferenceSettings(ctx);
    }

    @NotNull
    @Override
    public String getLogin() {
        // Unset string keys return the empty string, here and in most string getters below, so
        // callers test with TextUtils.isEmpty rather than for null.
        return preferences.getString(Settings.LOGIN, "");
    }

    @NotNull
    @Override
    public String getPassword() {
        return preferences.getString(Settings.PASS, "");
    }

    public void setLogin(@NotNull String loginName) {
        preferences.edit().putString(Settings.LOGIN, loginName).apply();
    }

    public void setPassword(@NotNull String password) {
        preferences.edit().putString(Settings.PASS, password).apply();
    }

    @NotNull
    @Override
    public Boolean getLoggedIn() {
        return preferences.getBoolean(Settings.LOGGED_IN, false);
    }

    public void setLoggedIn(@NotNull Boolean loggedIn) {
        preferences.edit().putBoolean(Settings.LOGGED_IN, loggedIn).apply();
    }

    @NotNull
    @Override
    public String getRsId() {
        // JBSettings uses this value as the user-id half of its storage key, so changing it
        // switches which chat params are loaded.
        return preferences.getString(Settings.RS_ID, "");
    }

    public void setRsId(@NotNull String rsId) {
        preferences.edit().putString(Settings.RS_ID, rsId).apply();
    }

    @NotNull
    @Override
    public String getDescription() {
        return preferences.getString(Settings.DESCRIPTION, "");
    }

    public void setDescription(@NotNull String desc) {
        preferences.edit().putString(Settings.DESCRIPTION, desc).apply();
    }

    @NotNull
    @Override
    public String getContact() {
        return preferences.getString(Settings.CONTACT, "");
    }

    public void setContact(@NotNull String contact) {
        preferences.edit().putString(Settings.CONTACT, contact).apply();
    }

    @NotNull
    @Override
    public String getEmail() {
        return preferences.getString(Settings.EMAIL, "");
    }

    public void setEmail(@NotNull String email) {
        preferences.edit().putString(Settings.EMAIL, email).apply();
    }

    @NotNull
    @Override
    public Long getDeposit() {
        // falls back to the legacy int value when no long value is stored
        final Long depoLong = preferences.getLong(Settings.DEPOSIT_LONG, -1);
        // A stored long of -1 counts as absent, so DEPOSIT_LONG is read first, then the int
        // DEPOSIT key, then 0. With only an int 500 stored the result is 500L; with a long 700
        // stored the result is 700L whatever the int holds.
        return depoLong != -1 ? depoLong : (long) preferences.getInt(Settings.DEPOSIT, 0);
    }

    /**
     * Writes only the long key. The int key is left in place but is no longer read once a long
     * other than -1 exists.
     */
    public void setDeposit(@NotNull Long deposit) {
        preferences.edit().putLong(Settings.DEPOSIT_LONG, deposit).apply();
    }

    @NotNull
    @Override
    public Long getAr() {
        // Uses the same long-then-int fallback as getDeposit, with AR_LONG and AR.
        final Long arLong = preferences.getLong(Settings.AR_LONG, -1);
        return arLong != -1 ? arLong : (long) preferences.getInt(Settings.AR, 0);
    }

    public void setAr(@NotNull Long ar) {
        preferences.edit().putLong(Settings.AR_LONG, ar).apply();
    }

    @NotNull
    @Override
    public String getStatus() {
        return preferences.getString(Settings.STATUS, "");
    }

    public void setStatus(@NotNull String status) {
        preferences.edit().putString(Settings.STATUS, status).apply();
    }

    @NotNull
    @Override
    public String getPriceId() {
        return preferences.getString(Settings.PRICE_ID, "");
    }

    public void setPriceId(@NotNull String priceId) {
        preferences.edit().putString(Settings.PRICE_ID, priceId).apply();
    }

    @NotNull
    @Override
    public Integer getBalance() {
        return preferences.getInt(Settings.BALANCE, 0);
    }

    public void setBalance(@NotNull Integer balance) {
        preferences.edit().putInt(Settings.BALANCE, balance).apply();
    }

    @Nullable
    public String getLevel() {
        // Unlike most string getters the default is null, so callers must handle a level that was
        // never stored.
        return preferences.getString(Settings.LEVEL, null);
    }

    public void setLevel(@Nullable String level) {
        // Passing null to putString removes the key, so getLevel then returns null again.
        preferences.edit().putString(Settings.LEVEL, level).apply();
    }

    @NotNull
    @Override
    public String getBankInfoString() {
        return preferences.getString(Settings.BANKINFO, "");
    }

    @NotNull
    @Override
    public Long getLastUpdateTime() {
        return preferences.getLong(Settings.LAST_NEW_UPDATE, 0);
    }

    public void setLastUpdateTime(Long lastUpdate) {
        preferences.edit().putLong(Settings.LAST_NEW_UPDATE, lastUpdate).apply();
    }

    public void setBankInfoString(@NotNull String bankInfoStr) {
        preferences.edit().putString(Settings.BANKINFO, bankInfoStr).apply();
    }

    public String getBankInfo() {
        final String str = getBankInfoString();
        // Entries are separated by the literal "|||", with the pipes escaped because split takes a
        // regex, and are rejoined with a blank line between them. For example "A|||B" becomes
        // "A\n\nB", and an empty string stays empty.
        final String strArray[] = str.split("\\|\\|\\|");
        return TextUtils.join("\n\n", strArray);
    }

    public void setPayPalProduct(@NotNull String product) {
        preferences.edit().putString(Settings.PRODUCT, product).apply();
    }

    public String getPayPalProduct() {
        return preferences.getString(Settings.PRODUCT, "");
    }

    /**
     * Listen for preference changes
     */
    public void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to registered listeners, so the caller
        // must hold a strong reference for callbacks to keep arriving. Because the preferences
        // instance is shared, writes made through any PreferenceSettings are reported.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Stop listening for preference changes
     */
    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Save that the manual has been shown
     */
    public void manualShown() {
        // Sets the flag to true; nothing in this class sets it back to false.
        preferences.edit().putBoolean(Settings.MANUAL_SHOWN, true).apply();
    }

    /**
     * @return true if the manual has been shown otherwise false
     */
    public boolean isManualShown() {
        return preferences.getBoolean(Settings.MANUAL_SHOWN, false);
    }

    /**
     * Save the adsUrl that has been shown
     *
     * @param adsUrl adsUrl
     */
    public void adsShown(String adsUrl) {
        // Only the most recent URL is kept, so storing a new one makes isAdsShown false for the
        // previous URL.
        preferences.edit().putString(Settings.ADS_URL, adsUrl).apply();
    }

    /**
     * check if ads has been shown
     * @param adsUrl is adsUrl
     * @return true if ads has been shown otherwise false
     */
    public boolean isAdsShown(String adsUrl){
        // TextUtils.equals is null-safe: with nothing stored, a null argument matches and any
        // non-null URL does not.
        return TextUtils.equals(preferences.getString(Settings.ADS_URL, null), adsUrl);
    }

    /**
     * @return social info string
     */
    public String getSocialInfo() {
        return preferences.getString(Settings.CONFIG_SOCIAL_INFO, "");
    }

    /**
     * @param socialInfo social info string
     */
    public void setSocialInfo(String socialInfo){
        preferences.edit().putString(Settings.CONFIG_SOCIAL_INFO, socialInfo).apply();
    }

    public String getPromoText() {
        return preferences.getString(Settings.CONFIG_PROMO_TEXT, "");
    }

    public void setPromoText(String promoText) {
        preferences.edit().putString(Settings.CONFIG_PROMO_TEXT, promoText).apply();
    }

    public String getDepositAmount() {
        return preferences.getString(Settings.CONFIG_AMOUNTS, "");
    }

    public void setDepositAmount(String amounts) {
        preferences.edit().putString(Settings.CONFIG_AMOUNTS, amounts).apply();
    }

    public String[] getAmounts() {
        // Splits on ";" with regex semantics and drops trailing empty pieces. "10000;20000;" gives
        // two entries, while an empty stored value gives one empty entry, not an empty array.
        return getDepositAmount().split(";");
    }

    public String getMotivation() {
        return preferences.getString(Settings.CONFIG_MOTIVATION, "");
    }

    public void setMotivation(String motivationalTxt) {
        preferences.edit().putString(Settings.CONFIG_MOTIVATION, motivationalTxt).apply();
    }

    public String getScratchPic() {
        return preferences.getString(Settings.CONFIG_SCRATCH_PIC, "");
    }

    public void setScratchPic(String scratchPic) {
        preferences.edit().putString(Settings.CONFIG_SCRATCH_PIC, scratchPic).apply();
    }

    public int getBonusChance(){
        return preferences.getInt(Settings.BONUS_CHANCE, 0);
    }

    public void setBonusChance(int bonusChance){
        preferences.edit().putInt(Settings.BONUS_CHANCE, bonusChance).apply();
    }

    public String getProfilePic() {
        return preferences.getString(Settings.PROFILE_PICTURE, "");
    }

    public void setProfilePic(String profilePic) {
        preferences.edit().putString(Settings.PROFILE_PICTURE, profilePic).apply();
    }

    public int getDbVersion() {
        // Returns -1 when nothing has been stored; getMinUSSDVer uses the same default.
        return preferences.getInt(Settings.DB_VERSION, -1);
    }

    public void setDbVersion(int dbVersion) {
        preferences.edit().putInt(Settings.DB_VERSION, dbVersion).apply();
    }

    public int getMinUSSDVer() {
        return preferences.getInt(Settings.CONFIG_MIN_USSD_VER, -1);
    }

    public void setMinUSSDVer(int minUSSDVer) {
        preferences.edit().putInt(Settings.CONFIG_MIN_USSD_VER, minUSSDVer).apply();
    }

    public boolean isHasPhone() {
        // Only "Y", in either case, counts as true. A missing key defaults to "N", and any other
        // text is false.
        return "Y".equalsIgnoreCase(preferences.getString(Settings.HAS_PHONE, "N"));
    }

    public void setHasPhone(String hasPhone) {
        // Stores the raw text, not a boolean, so callers pass "Y" to set the flag.
        preferences.edit().putString(Settings.HAS_PHONE, hasPhone).apply();
    }

    public String getSMSCenters() {
        return preferences.getString(Settings.SMS_CENTERS, "");
    }

    public void setSMSCenters(String SMSCenters) {
        preferences.edit().putString(Settings.SMS_CENTERS, SMSCenters).apply();
    }

    @NonNull
    public String getRefundBanks() {
        // After setRefundBanks(null) removes the key, this returns the empty-string default;
        // getRefundEMoney and getJBServers behave the same.
        return preferences.getString(Settings.REFUND_BANKS, "");
    }

    public void setRefundBanks(@Nullable String refundBanks) {
        preferences.edit().putString(Settings.REFUND_BANKS, refundBanks).apply();
    }

    @NonNull
    public String getRefundEMoney() {
        return preferences.getString(Settings.REFUND_E_MONEY, "");
    }

    public void setRefundEMoney(@Nullable String refundEMoney) {
        preferences.edit().putString(Settings.REFUND_E_MONEY, refundEMoney).apply();
    }

    public String getMySMSCenter() {
        return preferences.getString(Settings.MY_SMS_CENTER, "");
    }

    public void setMySMSCenter(String center) {
        preferences.edit().putString(Settings.MY_SMS_CENTER, center).apply();
    }

    public String getVirtualAccountBCA() {
        return preferences.getString(Settings.VIRTUAL_ACCOUNT_BCA, "");
    }

    public void setVirtualAccountBCA(String dataPay) {
        preferences.edit().putString(Settings.VIRTUAL_ACCOUNT_BCA, dataPay).apply();
    }

    public String getVirtualAccountPermata() {
        return preferences.getString(Settings.VIRTUAL_ACCOUNT_PER, "");
    }

    public void setVirtualAccountPermata(String dataPay) {
        preferences.edit().putString(Settings.VIRTUAL_ACCOUNT_PER, dataPay).apply();
    }

    public Long getCashBack(){
        return preferences.getLong(Settings.CACH_BACK, 0);
    }

    public void setCashBack(Long cashBack){
        preferences.edit().putLong(Settings.CACH_BACK, cashBack).apply();
    }

    @NotNull
    public String getUserKodeuniq(){
        return preferences.getString(Settings.USER_KODEUNIK, "");
    }

    public void setUserKodeuniq(String kodeuniq){
        preferences.edit().putString(Settings.USER_KODEUNIK, kodeuniq).apply();
    }

    @NotNull
    public String getJBServers() {
        return preferences.getString(Settings.CONFIG_JB_SERVERS, "");
    }

    public void setJBServers(@Nullable String jbServers) {
        preferences.edit().putString(Settings.CONFIG_JB_SERVERS, jbServers).apply();
    }

    public boolean isIxviLinProcessing() {
        return preferences.getBoolean(Settings.CONFIG_IXVILIN_CARD, false);
    }

    public void setIxviLinProcessing(boolean useIxviLin) {
        preferences.edit().putBoolean(Settings.CONFIG_IXVILIN_CARD, useIxviLin).apply();
    }

    @NonNull
    public String getIxviLinAPIKey() {
        return preferences.getString(Settings.CONFIG_IXVILIN_API_KEY, "");
    }

    public void setIxviLinAPIKey(@NonNull String apiKey) {
        preferences.edit().putString(Settings.CONFIG_IXVILIN_API_KEY, apiKey).apply();
    }

    @NonNull
    public String getIxviLinMID() {
        return preferences.getString(Settings.CONFIG_IXVILIN_MID, "");
    }

    public void setIxviLinMID(@NonNull String mid) {
        preferences.edit().putString(Settings.CONFIG_IXVILIN_MID, mid).apply();
    }

    @NonNull
    public String getIxviLinClientKey() {
        return preferences.getString(Settings.CONFIG_IXVILIN_CLIENT_KEY, "");
    }

    public void setIxviLinClientKey(@NonNull String clientKey) {
        preferences.edit().putString(Settings.CONFIG_IXVILIN_CLIENT_KEY, clientKey).apply();
    }

    public int getMinCreditCardAmount() {
        return preferences.getInt(Settings.CONFIG_MIN_CREDIT_CARD_AMOUNT, 0);
    }

    public void setMinCreditCardAmount(int minCreditCardAmount) {
        preferences.edit().putInt(Settings.CONFIG_MIN_CREDIT_CARD_AMOUNT, minCreditCardAmount).apply();
    }
}
