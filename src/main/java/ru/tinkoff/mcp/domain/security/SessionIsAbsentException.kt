/*
 * Server-side exception passing a nullable tracking id and plain message upward.
 */
package ru.tinkoff.mcp.domain.security

import ru.tinkoff.mcp.domain.common.exception.ServerSideException

class SessionIsAbsentException(trackingId: String?, plainMessage: String?) : ServerSideException(trackingId, plainMessage)
