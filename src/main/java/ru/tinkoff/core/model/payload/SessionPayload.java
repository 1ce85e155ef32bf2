/*
 * Carries session data: two id fields, a timeout, confirmation data, user identity, a block time,
 * an encryption key and additional authentication info. Several fields have getters only, so no
 * method here sets them.
 */
package ru.tinkoff.core.model.payload;

import java.io.Serializable;

import ru.tinkoff.core.model.auth.AdditionalAuth;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationData;
import ru.tinkoff.core.model.time.Time;

public class SessionPayload implements Serializable {
    private String sessionId;
    private String sessionid;
    private Integer sessionTimeout;
    private ConfirmationData confirmationData;
    private String userId;
    private String login;
    private Boolean newUser;
    private Time blockedUntil;
    private String key;
    /** Информация о дополнительной аутентификации */
    private AdditionalAuth additionalAuth;

    /**
     * The id may sit in either field; sessionid wins when non-null, otherwise sessionId is
     * returned.
     */
    public String getSessionId() {
        return sessionid != null ? sessionid : sessionId;
    }

    /**
     * Writes both fields so the getter returns the new value even if sessionid was already set.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        this.sessionid = sessionId;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public ConfirmationData getConfirmationData() {
        return confirmationData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
         this.userId = userId;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Returns the Boolean as stored, so null is possible when unset.
     */
    public Boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    public Time getBlockedUntil() {
        return blockedUntil;
    }

    public String getEncryptionKey() {
        return key;
    }

    /**
     * Clears the key so later getEncryptionKey calls return null.
     */
    public void dropEncryptionKey() {
        key = null;
    }

    public AdditionalAuth getAdditionalAuth() {
        return additionalAuth;
    }
}
