/*
 * Adds nullable trackingId and userMessage fields, and passes errorMessage to ServerException as
 * its message.
 */
package ru.tinkoff.mcp.domain.common.exception

open class ServerSideException(
    val trackingId: String? = null,
    val userMessage: String? = null,
    errorMessage: String = ""
) : ServerException(errorMessage)
