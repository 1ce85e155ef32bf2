/*
 * Serializable push notification record; title and payload may be null, while the other fields are
 * required.
 */
package ru.tinkoff.mcp.domain.push

import java.io.Serializable

data class PushMessage(
    val messageId: String,
    val title: String?,
    val shortMessage: String,
    val payload: String?,
    val type: Type,
    val source: Source
) : Serializable
