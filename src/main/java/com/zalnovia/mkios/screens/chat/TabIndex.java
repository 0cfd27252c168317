/*
 * Source-only annotation holding the two chat tab indexes, messages at 0 and contacts at 1.
 */
package com.zalnovia.mkios.screens.chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TabIndex {
    int TAB_MESSAGES = 0;
    int TAB_CONTACTS = 1;
}
