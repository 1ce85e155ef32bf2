package com.zalmelio.android.exception;

/**
 * The push server answered with an error code (the message).
 */
public class PushServerErrorException extends PushServerInteractionException {

    public PushServerErrorException(String errorCode) {
        // The error code is the message, so getMessage returns it.
        super(errorCode);
    }
}
