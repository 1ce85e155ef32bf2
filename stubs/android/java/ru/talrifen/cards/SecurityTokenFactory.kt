// Stand-in for the MFM push client's security token factory (not in the tree; the token format belongs to the MFM server): it hands back the device address.
package ru.talrifen.cards

import android.content.Context

object SecurityTokenFactory {

    fun createToken(context: Context, clientId: String, registrationId: String, deviceAddress: String): String = deviceAddress
}
