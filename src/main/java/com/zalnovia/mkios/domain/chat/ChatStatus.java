/*
 * Defines the int codes for a chat's status, default 0 or marked as removed 1, which lint checks
 * through @IntDef at source level only.
 */
package com.zalnovia.mkios.domain.chat;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {ChatStatus.DEFAULT, ChatStatus.MARK_AS_REMOVED })
@Retention(RetentionPolicy.SOURCE)
public @interface ChatStatus {
    int DEFAULT = 0;
    int MARK_AS_REMOVED = 1;
}
