package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.mcp.domain.common.NetworkStatus

/**
 * Tells whether the network can be used for background photo preloading.
 */
open class NetworkStateProvider(private val context: Context) {

    /**
     * Only CONNECTED counts; every other status gives false.
     */
    open fun canUseNetwork(): Boolean = ConnectivityInfo(context).status() == NetworkStatus.CONNECTED
}
