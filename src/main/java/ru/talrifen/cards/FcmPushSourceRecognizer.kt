/*
 * Produces a String from an FcmPushMessage through its single format method.
 */
package ru.talrifen.cards

/**
 * Names the source of an FCM push.
 */
interface FcmPushSourceRecognizer {

    fun format(value: FcmPushMessage): String
}
