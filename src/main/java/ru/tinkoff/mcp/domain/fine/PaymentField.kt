/*
 * Serializable id and value pair for one payment field.
 */
package ru.tinkoff.mcp.domain.fine

import java.io.Serializable

data class PaymentField(
    val id: String,
    val value: String
) : Serializable
