package com.zalmelio.android.exception;

/**
 * A call to the push server failed or gave an answer the client does not understand.
 */
public class PushServerInteractionException extends Exception {

    public PushServerInteractionException(String message) {
        // Checked, so every call to the server must handle or declare it.
        super(message);
    }

    public PushServerInteractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
