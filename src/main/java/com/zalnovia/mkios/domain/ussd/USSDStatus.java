/*
 * Source-only annotation naming three int USSD status values: error -1, in progress 0, success 1.
 */
package com.zalnovia.mkios.domain.ussd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface USSDStatus {

    int STATUS_ERROR = -1;
    int STATUS_IN_PROGRESS = 0;
    int STATUS_SUCCESS = 1;
}
