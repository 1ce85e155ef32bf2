/*
 * Receives Firebase Cloud Messaging callbacks and hands them to PushNotificationManager: each
 * incoming message is parsed into an FcmPushMessage for the push processing scheduler, and each
 * new token enables the registration scheduler.
 */
package ru.tinkoff.core.mfm.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ru.talrifen.cards.FcmPushMessage
import ru.talrifen.cards.PushNotificationManager

@Suppress("ClassOrdering")
open class FcmMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        PushNotificationManager.fcmPushProcessingScheduler.handlePushMessage(
            FcmPushMessage.parse(message)
        )
    }

    override fun onNewToken(onNewToken: String) {
        super.onNewToken(onNewToken)
        // A new token triggers registration again; the token string itself is not passed on.
        PushNotificationManager.mfmRegistrationScheduler.setEnabled(true)
    }
}
