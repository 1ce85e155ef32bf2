package ru.tinkoff.core.nfc;

import java.io.IOException;

/**
 * A card's answer that can't be read: too short, or its data not well-formed.
 */
public class MalformedDataException extends IOException {

    public MalformedDataException(String message) {
        super(message);
    }

    /**
     * Wraps a parsing failure of the card's data as the cause.
     */
    public MalformedDataException(Throwable cause) {
        super(cause);
    }
}
