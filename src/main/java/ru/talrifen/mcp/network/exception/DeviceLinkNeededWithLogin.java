package ru.talrifen.mcp.network.exception;

import ru.tinkoff.core.model.payload.Payload;

/**
 * Операция не завершена по причине того что устройство не привязано а для привзяки необходим логин пользователя
 */
public class DeviceLinkNeededWithLogin extends ServerSideException {
	/**
	 * The payload must be non-null, because its error message is read here and becomes the
	 * exception message.
	 */
	public DeviceLinkNeededWithLogin(Payload<?> payload) {
		super(payload, payload.getErrorMessage());
	}
}
