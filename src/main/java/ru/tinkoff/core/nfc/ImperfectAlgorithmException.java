package ru.tinkoff.core.nfc;

import java.io.IOException;

/**
 * The card answered well, but the reading algorithm found no card number in its answers.
 */
public class ImperfectAlgorithmException extends IOException {

    /**
     * An IOException, so callers catching read failures catch this one too.
     */
    public ImperfectAlgorithmException(String message) {
        super(message);
    }
}
