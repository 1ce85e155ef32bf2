package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.NetworkStatus

/**
 * Services hand it on to ApiCallHelper as its network status provider.
 */
interface NetworkStatusProvider : EmptyMarker {

    /**
     * Implementations return the network status at the time of the call.
     */
    fun status(): NetworkStatus
}
