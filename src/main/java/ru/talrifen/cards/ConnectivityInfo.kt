/*
 * Reports CONNECTED or DISCONNECTED from the system ConnectivityManager's active network, and
 * status delegates to it.
 */
package ru.talrifen.cards

import android.content.Context
import android.net.ConnectivityManager
import ru.tinkoff.mcp.domain.common.NetworkStatus

class ConnectivityInfo(private val context: Context) : NetworkStatusProvider {

    @Suppress("DEPRECATION")
    fun getNetworkStatus(): NetworkStatus {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and null == true is false, so that
        // case reads as DISCONNECTED.
        return if (manager.activeNetworkInfo?.isConnected == true) NetworkStatus.CONNECTED else NetworkStatus.DISCONNECTED
    }

    override fun status(): NetworkStatus = getNetworkStatus()
}
