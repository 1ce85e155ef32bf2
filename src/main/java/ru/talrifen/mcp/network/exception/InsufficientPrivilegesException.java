package ru.talrifen.mcp.network.exception;

import ru.tinkoff.core.model.payload.Payload;

/**
 * Операция не завершена по причине того что сессия протухла
 */
public class InsufficientPrivilegesException extends ServerSideException {
	/**
	 * The payload's own error text is replaced by a fixed session-expiry message.
	 */
	public InsufficientPrivilegesException(Payload<?> payload) {
		super(payload, "Время жизни сессии истекло");
	}
}
