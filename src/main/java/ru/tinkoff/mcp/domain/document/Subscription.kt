/*
 * Holds a serializable subscription record with its delivery channels and provider, with mutable
 * fields for updating its description or search state in place.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable
import ru.tinkoff.mcp.domain.common.datetime.Time

data class Subscription(
        var persistentId: Long = 0L,
        var serverId: String? = null,
        var kind: String? = null,
        var description: String? = null,
        var deliveryChannels: Set<DeliveryChannel>,
        val createdAt: Time? = null,
        var isSearchInProgress: Boolean = false,
        val provider: Provider) : Serializable {

    /**
     * True only when kind is exactly "moto"; a null kind gives false.
     */
    val isBike: Boolean
        get() = "moto" == kind
}
