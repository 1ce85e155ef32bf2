/*
 * Checked exception with no behaviour of its own; each constructor passes its message and cause
 * straight to Exception.
 */
package ru.talrifen.mcp.network.exception;

public class ClientSideException extends Exception {
	public ClientSideException() {
		super();
	}

	public ClientSideException(String message) {
		super(message);
	}

	public ClientSideException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClientSideException(Throwable cause) {
		super(cause);
	}
}
