package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig2

/**
 * The start hour must fall within AppConfig2.hoursRange; its order relative to the end hour is not
 * checked.
 */
internal object NotificationIntervalStartHoursValidator : (Int) -> Boolean {
    override fun invoke(notificationIntervalStartHours: Int): Boolean =
        notificationIntervalStartHours in AppConfig2.hoursRange
}
