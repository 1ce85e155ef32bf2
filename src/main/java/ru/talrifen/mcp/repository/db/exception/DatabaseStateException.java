/*
 * Unchecked exception that wraps the cause of a failed query under a fixed message.
 */
package ru.talrifen.mcp.repository.db.exception;

public class DatabaseStateException extends IllegalStateException {
    public DatabaseStateException(Throwable throwable) {
        super("Database illegal state while querying", throwable);
    }
}
