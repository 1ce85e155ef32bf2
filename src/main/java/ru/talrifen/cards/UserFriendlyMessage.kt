/*
 * Wraps the text of a message for the user as one of two kinds: alert or notice.
 */
package ru.talrifen.cards

sealed class UserFriendlyMessage(val message: String) {

    class AlertMessage(userFriendlyMessage: String) : UserFriendlyMessage(userFriendlyMessage)

    class NoticeMessage(userFriendlyMessage: String) : UserFriendlyMessage(userFriendlyMessage)
}
