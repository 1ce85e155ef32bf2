/*
 * Requires a cause, and Exception(Throwable) sets the message to the cause's toString.
 */
package ru.tinkoff.mcp.domain.confirmation

class ResendConfirmationCodeUnavailableException(cause: Throwable) : Exception(cause)
