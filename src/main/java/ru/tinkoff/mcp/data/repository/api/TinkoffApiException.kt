/*
 * Server-side exception built from a response envelope: the envelope's trackingId and plainMessage
 * go to the parent, and the envelope itself stays available to catchers.
 */
package ru.tinkoff.mcp.data.repository.api

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.domain.common.exception.ServerSideException

open class TinkoffApiException(
        val envelope: Envelope<*>,
        errorMessage: String = ""
) : ServerSideException(envelope.trackingId, envelope.plainMessage, errorMessage)
