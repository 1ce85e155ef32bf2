/*
 * Server-side exception built from a response envelope, passing its tracking id and plain message
 * plus a fixed Russian text saying the session has expired.
 */
package ru.tinkoff.mcp.data.repository.api.portal.exception;

import ru.tinkoff.mcp.data.repository.api.portal.Envelope;
import ru.tinkoff.mcp.domain.common.exception.ServerSideException;

public class InsufficientPrivilegesException extends ServerSideException {

    //region Constructors

    public InsufficientPrivilegesException(Envelope<?> envelope) {
        super(
                envelope.getTrackingId(),
                envelope.getPlainMessage(),
                "Время жизни сессии истекло"
        );
    }

    //endregion
}
