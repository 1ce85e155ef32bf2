package ru.talrifen.mcp.network.exception;

import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

/**
 * Пользователь закрыл диалог подтверждения до того, как определились дальнейшие дсйствия.
 */
public class ConfirmationCancelledException extends ServerSideException {
	/**
	 * Marks the cancel with a WAITING_CONFIRMATION payload so callers reading getResponse() see
	 * why the operation stopped.
	 */
	public ConfirmationCancelledException() {
		response = new Payload<>();
		response.setResultCode(ResultCode.WAITING_CONFIRMATION);
	}
}
