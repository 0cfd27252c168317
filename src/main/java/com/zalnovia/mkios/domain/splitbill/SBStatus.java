/*
 * Payment status values for one participant's share of a split bill, used to mark String fields.
 */
package com.zalnovia.mkios.domain.splitbill;

public @interface SBStatus {
    String PAID = "Paid";
    String UNPAID = "Unpaid";
    String DENIED = "Denied";
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    String UNKNOWN = "";
}
