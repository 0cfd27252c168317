/*
 * Holds a serializable summary of one chat: its id, an optional user title, the latest message
 * text and that message's timestamp. A nested comparator orders these summaries by timestamp,
 * oldest first.
 */
package com.zalnovia.mkios.domain.chat;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Comparator;

public class ChatInfo implements Serializable {
    private long mChatId;
    private @Nullable String mUserTitle;
    private @Nullable String mLatestMessage;
    private long mMessageTimestamp;

    public long getChatId() {
        return mChatId;
    }

    public void setChatId(long chatId) {
        mChatId = chatId;
    }

    public @Nullable String getUserTitle() {
        return mUserTitle;
    }

    public void setUserTitle(@Nullable String userTitle) {
        mUserTitle = userTitle;
    }

    public @Nullable String getLatestMessage() {
        return mLatestMessage;
    }

    public void setLatestMessage(@Nullable String latestMessage) {
        mLatestMessage = latestMessage;
    }

    public long getMessageTimestamp() {
        return mMessageTimestamp;
    }

    public void setMessageTimestamp(long messageTimestamp) {
        mMessageTimestamp = messageTimestamp;
    }

    public static class ChatComparator implements Comparator<ChatInfo> {
        @Override
        public int compare(ChatInfo left, ChatInfo right) {
            // Compares the values directly instead of casting a long difference to int, which
            // could overflow; timestamps 100 and 200 give -1, so the older chat sorts first.
            return left.mMessageTimestamp < right.mMessageTimestamp ? -1 : left.mMessageTimestamp == right.mMessageTimestamp ? 0 : 1;
        }
    }
}
