/*
 * Plain serializable bean for one push message. Every field has a getter and setter pair with no
 * checks, so any value is stored as given, including null for the id, the texts and the send time.
 * The send time is a boxed Long, so an unset message returns null rather than zero; the two flags
 * default to false.
 */
package com.zalmelio.android;

import java.io.Serializable;

/**
 * A push message as the push server lists it: its id, when it was sent, its short and full text
 * and whether it is secured and read.
 */
public class PushMessage implements Serializable {

    private String messageId;
    private Long sentAt;
    private String shortMessage;
    private String fullMessage;
    private boolean secured;
    private boolean read;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Long getSentAt() {
        return sentAt;
    }

    public void setSentAt(Long sentAt) {
        this.sentAt = sentAt;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public boolean isSecured() {
        return secured;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        // Prints only the id, the send time and the short text; the full text and both flags are
        // left out of the string.
        return "PushMessage{messageId=" + messageId + ", sentAt=" + sentAt + ", shortMessage=" + shortMessage + "}";
    }
}
