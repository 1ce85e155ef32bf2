/*
 * Pairs a lateinit reminder, which throws if read before being set, with optional reminders.
 */
package ru.talrifen.cards

class ReminderHolder {
    lateinit var reminder: TimeWindow
    @JvmField var reminders: List<ServerSubscriptionData>? = null
}
