/*
 * Adds no members and names a DismissHandler type for photo notifications.
 */
package ru.tinkoff.mcp.fine.photo

import ru.tinkoff.mcp.notification.DismissHandler

interface PhotoNotificationDismissHandler : DismissHandler
