package ru.tinkoff.mcp.domain.confirmation

/**
 * Exception will be thrown when any operation requires confirmation
 */
class WaitingConfirmationException(
    val confirmation: Confirmation
) : Exception()
