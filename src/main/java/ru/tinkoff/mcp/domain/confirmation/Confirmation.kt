/*
 * Sealed serializable base, so every subclass must live in this package and module.
 */
package ru.tinkoff.mcp.domain.confirmation

import java.io.Serializable

sealed class Confirmation(
    val confirmationType: String,
    val operationTicket: String,
    val initialOperation: String
) : Serializable
