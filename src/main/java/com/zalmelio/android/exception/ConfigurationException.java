package com.zalmelio.android.exception;

/**
 * The push client is set up wrongly (a missing or bad setting); unchecked, as the settings are read
 * anywhere.
 */
public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message) {
        // Unchecked, so callers need not declare or catch it.
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        // Keeps the error that made the setting unusable as the cause.
        super(message, cause);
    }
}
