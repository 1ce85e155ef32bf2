/*
 * Unchecked exception with a fixed message for opening the encrypted database before
 * authorization.
 */
package ru.talrifen.mcp.repository.db.exception;

public class DatabaseLockedException extends IllegalStateException {
    public DatabaseLockedException() {
        super("You cannot open or create encrypted db before authorization");
    }
}
