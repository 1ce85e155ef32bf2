/*
 * Contract for a stateful component that switches single delivery channels on or off, loads the
 * default channels and syncs them.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel

interface DeliveryChannelsUseCase : StatefulComponent {

    fun setChannelEnabled(channel: DeliveryChannel, enabled: Boolean)

    fun loadDefaultChannels()

    fun syncChannels()
}
