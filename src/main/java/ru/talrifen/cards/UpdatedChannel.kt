/*
 * Immutable pairing of a delivery channel with whether it is now enabled.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel

data class UpdatedChannel(
    val deliveryChannel: DeliveryChannel,
    val enabled: Boolean
)
