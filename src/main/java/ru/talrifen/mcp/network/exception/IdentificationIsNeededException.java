package ru.talrifen.mcp.network.exception;

/**
 * Операция не завершена по причине того что требуется идентификация
 */
public class IdentificationIsNeededException extends ServerSideException {
	/**
	 * Carries no payload, so getResponse() returns null for this exception.
	 */
	public IdentificationIsNeededException() {
		super("Необходима идентификация для совершения данной операции");
	}
}
