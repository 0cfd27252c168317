package com.zalnovia.mkios.net.messages;

import com.zalnovia.mkios.net.base.BaseJSONElement;

/**
 * <p>Represents one element in the message json array.</p>
 * <p>One element is consisted of those values:</p>
 * <p><lu>
 * <li>message_id - message id</li>
 * <li>message_content - message text</li>
 * </lu></p>
 */
public class MessageElement extends BaseJSONElement {

    /**
     * Names match the JSON keys listed above.
     */
    public String message_id;
    public String message_content;

    //-------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------

    public String getMessageId() {
        return message_id;
    }

    /**
     * Only the id has a setter. Content is set only through the public field.
     */
    public void setMessageId(String messageId) {
        this.message_id = messageId;
    }

    public String getMessageContent() {
        return message_content;
    }
}
