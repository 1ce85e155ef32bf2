/*
 * Open exception that needs a non-null cause, while its message is optional and defaults to null.
 */
package ru.tinkoff.mcp.domain.confirmation

open class FailedConfirmationException(message: String? = null, cause: Throwable) : Exception(message, cause)
