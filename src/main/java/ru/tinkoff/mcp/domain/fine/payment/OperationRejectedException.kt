/*
 * A server-side error for a rejected operation, forwarding the tracking id and message.
 */
package ru.tinkoff.mcp.domain.fine.payment

import ru.tinkoff.mcp.domain.common.exception.ServerSideException

class OperationRejectedException(trackingId: String?, plainMessage: String?) :
    ServerSideException(trackingId, plainMessage)
