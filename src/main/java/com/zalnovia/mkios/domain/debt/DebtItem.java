/*
 * A Gson model of one debt record whose fields all arrive as strings. getRealmObject copies it
 * into a new RealmDebtItem, turning null strings into empty strings and parsing the two date
 * strings with AppDatabase.DATE_FORMAT into epoch milliseconds. The List subclass gives Gson a
 * concrete type for parsing a JSON array of debts.
 */
package com.zalnovia.mkios.domain.debt;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;
import com.evtato.android.commons.db.AppDatabase;

import io.realm.Realm;

import java.text.ParseException;
import java.util.ArrayList;

public class DebtItem {
    @SerializedName("debt_id") private String mId;
    @SerializedName("debt_date") private String mDate;
    @SerializedName("debt_type") private String mType;
    @SerializedName("receiver") private String mReceiver;
    @SerializedName("description") private String mDescription;
    @SerializedName("amount") private String mAmount;
    @SerializedName("paid") private String mPaid;
    @SerializedName("paid_date") private String mPaidDate;

    /**
     * Realm's createObject works only inside an open write transaction on the given realm, and the
     * item it returns is already managed by that realm.
     */
    public RealmDebtItem getRealmObject(Realm realm) {
        RealmDebtItem item = realm.createObject(RealmDebtItem.class);
        item.setId(ObjectTool.getNotNull(getId(), ""));
        item.setType(ObjectTool.getNotNull(getType(), ""));
        item.setReceiver(ObjectTool.getNotNull(getReceiver(), ""));
        item.setDescription(ObjectTool.getNotNull(getDescription(), ""));
        item.setAmount(ObjectTool.getNotNull(getAmount(), ""));
        item.setPaid(ObjectTool.getNotNull(getPaid(), ""));
        try {
            // A null or malformed date fails to parse here and the exception is swallowed. If
            // debt_date fails, paid_date is never reached, so both dates keep their defaults.
            item.setDate(AppDatabase.DATE_FORMAT.parse(ObjectTool.getNotNull(getDate(), "")).getTime());
            item.setPaidDate(AppDatabase.DATE_FORMAT.parse(ObjectTool.getNotNull(getPaidDate(), "")).getTime());
        } catch (ParseException e) {
        }
        return item;
    }

    public String getId() {
        return mId;
    }

    public String getDate() {
        return mDate;
    }

    public String getType() {
        return mType;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getPaid() {
        return mPaid;
    }

    public String getPaidDate() {
        return mPaidDate;
    }

    public static class List extends ArrayList<DebtItem> {
    }
}
