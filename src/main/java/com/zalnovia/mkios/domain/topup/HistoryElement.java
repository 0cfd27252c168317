/*
 * Defines what a history row must supply for display and for filing a complaint, plus a comparator
 * that orders rows by payment date.
 */
package com.zalnovia.mkios.domain.topup;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public interface HistoryElement extends Serializable {

    String getTrxIdForComplain();

    String getMSISDNForComplain();

    Date getPaymentDate();

    @NonNull
    Integer getAmount();

    String getDescription();

    String getFullDescription();

    boolean isComplainEnable();

    class HistoryByDateComparator implements Comparator<HistoryElement> {

        @Override
        public int compare(HistoryElement lhs, HistoryElement rhs) {
            //noinspection SimplifiableIfStatement
            if (lhs == null || lhs.getPaymentDate() == null || rhs == null || rhs.getPaymentDate() == null) {
                return 0;
            }
            // The arguments are swapped so later dates sort first. A null row or a null date on
            // either side compares as equal, which leaves those rows in no set order.
            return rhs.getPaymentDate().compareTo(lhs.getPaymentDate());
        }
    }
}
