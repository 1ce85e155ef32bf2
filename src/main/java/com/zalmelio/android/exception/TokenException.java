package com.zalmelio.android.exception;

/**
 * The push client could not build its security token; the cause code says why.
 */
public class TokenException extends Exception {

    private final String causeCode;

    public TokenException(String causeCode) {
        // The cause code doubles as the message, e.g. "NO_DEVICE_UID".
        super(causeCode);
        this.causeCode = causeCode;
    }

    public String getCauseCode() {
        return causeCode;
    }
}
