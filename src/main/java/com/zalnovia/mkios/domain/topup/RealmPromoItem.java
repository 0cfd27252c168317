package com.zalnovia.mkios.domain.topup;

import io.realm.RealmObject;

/**
 * A cash-back promo (promo_cashback.realm).
 */
public class RealmPromoItem extends RealmObject {

    /**
     * id is not a primary key, so Realm lets two promos share an id; replacing a promo needs an
     * explicit lookup or delete.
     */
    private String id;
    private String title;
    private String description;
    /**
     * period is free text and is not parsed here.
     */
    private String period;
    private String product;
    private String terms;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
