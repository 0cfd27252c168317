/*
 * Holds one promo entry parsed by Gson from cb_-prefixed JSON keys and can copy itself into a new
 * RealmPromoItem. The nested List type lets Gson read an array of entries.
 */
package com.zalnovia.mkios.domain.topup;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.util.ArrayList;

public class PromoItem {

    @SerializedName("cb_id")
    private String mId;

    @SerializedName("cb_title")
    private String mTitle;

    @SerializedName("cb_description")
    private String mDescription;

    @SerializedName("cb_period")
    private String mPeriod;

    @SerializedName("cb_product")
    private String mProduct;

    @SerializedName("cb_terms")
    private String mTerms;

    @SerializedName("cb_status")
    private String mStatus;

    public void saveToRealm(Realm realm) {
        // Realm's createObject needs a write transaction open on this realm, so the caller must
        // begin one before this call and commit it afterwards.
        RealmPromoItem promoItem = realm.createObject(RealmPromoItem.class);
        // Every field is passed through ObjectTool.getNotNull with an empty-string fallback before
        // it is set, in the same order as the JSON fields, with no other conversion.
        promoItem.setId(ObjectTool.getNotNull(getId(), ""));
        promoItem.setTitle(ObjectTool.getNotNull(getTitle(), ""));
        promoItem.setDescription(ObjectTool.getNotNull(getDescription(), ""));
        promoItem.setPeriod(ObjectTool.getNotNull(getPeriod(), ""));
        promoItem.setProduct(ObjectTool.getNotNull(getProduct(), ""));
        promoItem.setTerms(ObjectTool.getNotNull(getTerms(), ""));
        promoItem.setStatus(ObjectTool.getNotNull(getStatus(), ""));
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPeriod() {
        return mPeriod;
    }

    public String getProduct() {
        return mProduct;
    }

    public String getTerms() {
        return mTerms;
    }

    public String getStatus() {
        return mStatus;
    }

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public static class List extends ArrayList<PromoItem> {
    }
}
