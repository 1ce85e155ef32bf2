package ru.talrifen.mcp.network.exception;

/**
 * A call to the bank's server did not succeed: the server answered with an error or could not be
 * reached. The checked base of the older version's network exceptions.
 */
public class ServerException extends Exception {

    /**
     * Checked, so callers must catch or declare it; catching it also catches
     * ServerUnavailableException.
     */
    public ServerException() {
        super();
    }

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
