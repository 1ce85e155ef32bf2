package ru.talrifen.cards

/**
 * Names the source of an FCM push.
 */
interface ErrorFormatter {

    fun format(value: FcmPushMessage): String
}
