/*
 * Serializable reminder for a date, with an optional subscription and recipient. persistentId
 * stays 0 until it is given; as a data class, all four fields take part in equality.
 */
package ru.tinkoff.mcp.domain.document.insurance

import java.io.Serializable
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.Subscription

data class InsuranceReminder(
        var date: Time,
        var subscription: Subscription? = null,
        var recipientName: String? = null,
        var persistentId: Long = 0L) : Serializable
