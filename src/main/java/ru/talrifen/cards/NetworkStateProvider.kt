package ru.talrifen.cards

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the network can be used for background photo preloading.
 */
open class NetworkStateProvider(private val context: Context) {

    open fun canUseNetwork(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
