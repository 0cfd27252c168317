package com.zalnovia.mkios.net.news;

import com.evtato.android.commons.db.Identifiable;
import com.google.gson.annotations.SerializedName;
import com.zalnovia.mkios.net.base.BaseJSONElement;

/**
 * One news message of the "Message" command, also kept in the News table.
 */
public class NewsJSONElement extends BaseJSONElement implements Identifiable<Long> {

    private Long id;
    private String title;
    private String content;
    /**
     * message_time keeps the server's text; timestamp is a separate field and is not derived from
     * it here.
     */
    @SerializedName("message_time")
    private String messageTime;
    private String category;
    private String status;
    /**
     * A reply without a "timestamp" key leaves this 0.
     */
    private long timestamp;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the title, which may be null.
     */
    @Override
    public String toString() {
        return title;
    }
}
