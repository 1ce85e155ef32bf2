/*
 * Reports a connection as available only when the system has an active network and it is
 * connected; with no active network the result is false.
 */
package ru.tinkoff.tisdk.common

import android.content.Context
import android.net.ConnectivityManager
import ru.tinkoff.tisdk.ConnectivityChecker

internal class ConnectivityCheckerImpl(private val context: Context) : ConnectivityChecker {

    @Suppress("DEPRECATION")
    override fun isConnectionAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
