/*
 * Source-only annotation grouping four int codes for logged transactions: unknown, request, USSD
 * response and SMS response, numbered 0 to 3.
 */
package com.zalnovia.mkios.domain.jabber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogTransactionType {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_USSD_RESPONSE = 2;
    public static final int TYPE_SMS_RESPONSE = 3;
}
