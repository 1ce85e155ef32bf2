/*
 * Server-side exception built from a response envelope, passing its tracking id and plain message
 * plus a fixed Russian text saying identification is required.
 */
package ru.tinkoff.mcp.data.repository.api.portal.exception;

import ru.tinkoff.mcp.data.repository.api.portal.Envelope;
import ru.tinkoff.mcp.domain.common.exception.ServerSideException;

public class IdentificationIsNeededException extends ServerSideException {

    //region Constructors

    public IdentificationIsNeededException(Envelope<?> envelope) {
        super(
                envelope.getTrackingId(),
                envelope.getPlainMessage(),
               "Необходима идентификация для совершения данной операции"
        );
    }

    //endregion
}
