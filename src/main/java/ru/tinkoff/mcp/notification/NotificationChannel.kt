/*
 * Maps each notification category to the string id of its channel.
 */
package ru.tinkoff.mcp.notification

enum class NotificationChannel(val id: String) {

  PENALTIES("penalties_notifications"),
  DELAY_FAILED("delay_failed_notifications"),
  DOCUMENTS("documents_notifications"),
  INSURANCE("insurance_notifications"),
  INFORMATION("information_notifications"),
  UNKNOWN("unknown_notifications")
}
