/*
 * Serializable result of a card scan, with number and expiry defaulting to null.
 */
package ru.tinkoff.mcp.scan.card

import java.io.Serializable

data class ScannedCard(
        val number: String? = null,
        val expiryDate: String? = null
) : Serializable
