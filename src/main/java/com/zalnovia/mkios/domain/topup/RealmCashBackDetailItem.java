package com.zalnovia.mkios.domain.topup;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One cash-back payment of the user (promo_cashback.realm).
 */
public class RealmCashBackDetailItem extends RealmObject {

    /**
     * Unset dates are stored as null, so readers must allow for a missing date.
     */
    private Date date;
    private int amount;
    private String description;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
