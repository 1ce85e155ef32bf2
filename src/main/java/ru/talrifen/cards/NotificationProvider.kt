/*
 * Declares two ways to handle a NotificationPayload: show and notify.
 */
package ru.talrifen.cards

interface NotificationProvider {

    fun show(payload: NotificationPayload)

    fun notify(payload: NotificationPayload)
}
