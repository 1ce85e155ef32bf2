/*
 * A two-method callback contract that takes either one push with a source string or a whole list
 * at once.
 */
package ru.talrifen.cards

/**
 * Receives pushes: a plain FCM push with its recognized source, and the messages fetched from MFM.
 */
interface IncomingPushListener {

    fun onPushMessage(message: FcmPushMessage, source: String)

    fun onMessages(messages: List<MfmPushMessage>)
}
