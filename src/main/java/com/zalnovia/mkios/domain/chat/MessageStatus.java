/*
 * Defines the int codes for a message's delivery status: unknown 0, success 1 and error 2. Lint
 * checks them through @IntDef, and the retention is source only.
 */
package com.zalnovia.mkios.domain.chat;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {MessageStatus.UNKNOWN, MessageStatus.SUCCESS, MessageStatus.ERROR })
@Retention(RetentionPolicy.SOURCE)
public @interface MessageStatus {
    int UNKNOWN = 0;
    int SUCCESS = 1;
    int ERROR = 2;
}
