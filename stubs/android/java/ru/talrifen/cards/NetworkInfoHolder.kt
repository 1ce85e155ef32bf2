// Stand-in for the MFM push client's network info reader (not in the tree): it reports no addresses.
package ru.talrifen.cards

import android.content.Context

class NetworkInfoHolder(
    val ipAddress: String?,
    val macAddress: String?,
    val routerIpAddress: String?,
    val routerMacAddress: String?
) {
    companion object {
        fun from(context: Context) = NetworkInfoHolder(null, null, null, null)
    }
}
