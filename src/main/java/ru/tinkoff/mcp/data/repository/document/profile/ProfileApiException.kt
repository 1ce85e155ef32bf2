/*
 * Server-side exception carrying the whole profile response envelope, passing its trackingId
 * upward with an optional message that defaults to empty.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.talrifen.cards.ProfileResponseEnvelope
import ru.tinkoff.mcp.domain.common.exception.ServerSideException

class ProfileApiException(
    val envelope: ProfileResponseEnvelope<*>,
    errorMessage: String = ""
) : ServerSideException(envelope.trackingId, errorMessage = errorMessage)
