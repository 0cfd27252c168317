package com.zalnovia.mkios.domain.debt;

import io.realm.RealmObject;

import java.util.Comparator;

/**
 * A debt of the debt manager (debtdata_0.76.realm). Amount and paid come as the server sends them; paid
 * is "Y" once the debt is paid. Dates are milliseconds, 0 when unknown.
 */
public class RealmDebtItem extends RealmObject {

    /**
     * Unpaid debts first, then the newest first.
     */
    public static class ComparatorImpl implements Comparator<RealmDebtItem> {
        @Override
        public int compare(RealmDebtItem lhs, RealmDebtItem rhs) {
            // A paid debt sorts after an unpaid one, whatever their dates.
            if (lhs.isAlreadyPaid() != rhs.isAlreadyPaid()) {
                return lhs.isAlreadyPaid() ? 1 : -1;
            }
            // Comparing rhs to lhs makes the order descending, so 2000 comes before 1000.
            // Long.compare avoids the overflow that subtracting could cause.
            return Long.compare(rhs.getUIDate(), lhs.getUIDate());
        }
    }

    private String id;
    private long date;
    private String type;
    private String receiver;
    private String description;
    private String amount;
    private String paid;
    private long paidDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public long getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(long paidDate) {
        this.paidDate = paidDate;
    }

    public boolean isAlreadyPaid() {
        // Only "Y" or "y" counts as paid. Null or any other value is unpaid.
        return "Y".equalsIgnoreCase(paid);
    }

    /**
     * The date to show: when it was paid for a paid debt whose paid date is known, else the debt date.
     */
    public long getUIDate() {
        // For example, a paid debt with paidDate 0 shows date, and an unpaid debt always shows
        // date even when paidDate is set.
        return isAlreadyPaid() && paidDate > 0 ? paidDate : date;
    }
}
