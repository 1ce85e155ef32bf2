/*
 * Subclass of FailedConfirmationException that passes only the cause, so its message stays null.
 */
package ru.tinkoff.mcp.domain.confirmation

class WrongConfirmationCodeException(cause: Throwable) : FailedConfirmationException(cause = cause)
