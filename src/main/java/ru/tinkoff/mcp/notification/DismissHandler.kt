/*
 * Serializable, so it can travel as an Intent extra; its method runs when a notification dismissal
 * reaches the receiver.
 */
package ru.tinkoff.mcp.notification

import java.io.Serializable

interface DismissHandler : Serializable {

  fun handleNotificationDismiss()
}
