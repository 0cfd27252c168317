/*
 * Integer constants naming transaction kinds, with UNKNOWN as -1; the annotation is kept only in
 * source.
 */
package com.zalnovia.mkios.domain;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TrxType {
    int UNKNOWN = -1;
    int TOP_UP = 0;
    int BILL = 1;
    int REFUND = 2;
    int TRANSFER = 3;
}
