/*
 * Status values of a whole split bill; the annotation marks String fields and getters that hold
 * one of them.
 */
package com.zalnovia.mkios.domain.splitbill;

public @interface SBFinalStatus {
    String OPEN = "Open";
    String CLOSED = "Closed";
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    String UNKNOWN = "";
}
