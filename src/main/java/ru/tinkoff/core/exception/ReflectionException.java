/*
 * A checked exception that carries either a message or an underlying cause.
 */
package ru.tinkoff.core.exception;

public class ReflectionException extends Exception {

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
