package com.zalmelio.android.exception;

/**
 * The security token is not built yet (the GCM registration is still under way).
 */
public class SecurityTokenIsNotReadyYetException extends TokenException {

    public SecurityTokenIsNotReadyYetException(String message) {
        // Code that catches TokenException also catches this. The message is the cause code.
        super(message);
    }
}
