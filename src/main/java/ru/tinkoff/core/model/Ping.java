package ru.tinkoff.core.model;

import java.io.Serializable;

/**
 * The answer of the ping call: who the session belongs to and its access level.
 */
public class Ping implements Serializable {

    /**
     * Both fields stay null until filled; the class has no setters.
     */
    private String userId;
    private String accessLevel;

    public String getUserId() {
        return userId;
    }

    public String getAccessLevel() {
        return accessLevel;
    }
}
