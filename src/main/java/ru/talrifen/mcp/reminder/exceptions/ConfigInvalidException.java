package ru.talrifen.mcp.reminder.exceptions;

/**
 * Exception when the configuration is invalid.
 */
public class ConfigInvalidException extends Exception {

    /**
     * Passes a null detail message, so getMessage returns null.
     */
    public ConfigInvalidException() {
        this(null);
    }

    public ConfigInvalidException(String detailMessage) {
        super(detailMessage);
    }

}
