package ru.talrifen.mcp.network.exception;

/**
 * The server could not be reached or answered with an HTTP error status.
 */
public class ServerUnavailableException extends ServerException {

    /**
     * Only a message or only a cause can be given, not both.
     */
    public ServerUnavailableException(String message) {
        super(message);
    }

    public ServerUnavailableException(Throwable cause) {
        super(cause);
    }
}
