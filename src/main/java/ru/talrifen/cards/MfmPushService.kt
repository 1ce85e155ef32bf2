package ru.talrifen.cards

class MfmPushService {

    /**
     * Acknowledges the message with the given id.
     */
    fun dismissMessage(messageId: String) {
        // Wraps the single id in a list for the batch acknowledge call.
        PushNotificationManager.acknowledgeMessages(listOf(messageId))
    }

}
