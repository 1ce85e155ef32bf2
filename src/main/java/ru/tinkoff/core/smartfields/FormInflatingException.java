/*
 * Checked exception that carries an optional message and cause; its four constructors pass these
 * straight through to Exception.
 */
package ru.tinkoff.core.smartfields;

public class FormInflatingException extends Exception {

    public FormInflatingException() {
    }

    public FormInflatingException(String message) {
        super(message);
    }

    public FormInflatingException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormInflatingException(Throwable cause) {
        super(cause);
    }
}
