/*
 * Defines the int codes for a chat message's type: unknown 0, sent 1, received 2 and system 3.
 * @IntDef with source retention lets lint check annotated parameters.
 */
package com.zalnovia.mkios.domain.chat;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {ChatMessageType.TYPE_UNKNOWN, ChatMessageType.TYPE_SEND, ChatMessageType.TYPE_RECEIVED, ChatMessageType.TYPE_SYSTEM })
@Retention(RetentionPolicy.SOURCE)
public @interface ChatMessageType {
    int TYPE_UNKNOWN = 0;
    int TYPE_SEND = 1;
    int TYPE_RECEIVED = 2;
    int TYPE_SYSTEM = 3;
}
