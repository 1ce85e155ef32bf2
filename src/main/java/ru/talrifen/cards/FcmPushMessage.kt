/*
 * Turns a Firebase RemoteMessage into a data class holding its sender, the "source" data entry
 * (null if absent) and its own copy of the data map.
 */
package ru.talrifen.cards

import com.google.firebase.messaging.RemoteMessage

data class FcmPushMessage(
    val from: String?,
    val source: String?,
    val data: Map<String, String>
) {
    companion object {
        fun parse(fcmMessage: RemoteMessage) = FcmPushMessage(
            fcmMessage.from,
            fcmMessage.data["source"],
            mutableMapOf<String, String>().also { it.putAll(fcmMessage.data) }
        )
    }
}
