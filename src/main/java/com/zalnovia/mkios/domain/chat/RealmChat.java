/*
 * Stores a chat in Realm, linking a chat id and user id to the contact, the latest message and the
 * full message list. latestMessage is a separate link, and nothing in this class keeps it in step
 * with the messages list.
 */
package com.zalnovia.mkios.domain.chat;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmChat extends RealmObject {
    private long chatId;
    private String userId;
    private RealmChatUser contact;
    private RealmChatMessage latestMessage;
    private RealmList<RealmChatMessage> messages;
    private int chatStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public RealmChatUser getContact() {
        return contact;
    }

    public void setContact(RealmChatUser contact) {
        this.contact = contact;
    }

    public RealmChatMessage getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(RealmChatMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public RealmList<RealmChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<RealmChatMessage> messages) {
        this.messages = messages;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(@ChatStatus int chatStatus) {
        this.chatStatus = chatStatus;
    }
}
