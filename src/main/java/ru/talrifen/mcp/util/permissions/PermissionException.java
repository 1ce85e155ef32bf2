/*
 * Checked exception for permission failures, carrying an optional message and cause through the
 * standard Exception constructors.
 */
package ru.talrifen.mcp.util.permissions;

public class PermissionException extends Exception {
	public PermissionException () {
		super();
	}

	public PermissionException (String detailMessage) {
		super(detailMessage);
	}

	public PermissionException (String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PermissionException (Throwable throwable) {
		super(throwable);
	}

}
