package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel

interface DeliverySettings {

    fun trackDocumentAddition(kind: String)

    fun trackBikeAddition(serverId: String?)

    class DeliveryConfig(
        val maxItems: Int,
        val minItems: Int,
        val limitPerDay: Int,
        val retryCount: Int,
        val timeoutSeconds: Int,
        channels: Set<DeliveryChannel>,
    ) {
        /**
         * The constructor set is stored as it is given; this code makes no copy of it.
         */
        val channels: Set<DeliveryChannel> = channels
    }
}
