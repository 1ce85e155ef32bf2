/*
 * Base for push handlers; the companion hands a message straight to PushNotificationManager.
 */
package ru.talrifen.cards

abstract class FcmPushProcessingScheduler {

    abstract fun handlePushMessage(message: FcmPushMessage)

    companion object {

        fun processPushMessage(message: FcmPushMessage) {
            PushNotificationManager.handlePushMessage(message)
        }
    }
}
