package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig2

/**
 * The end hour must fall within AppConfig2.hoursRange, the same bounds the start hour uses.
 */
internal object NotificationIntervalEndHoursValidator : (Int) -> Boolean {
    override fun invoke(notificationIntervalEndHours: Int): Boolean =
        notificationIntervalEndHours in AppConfig2.hoursRange
}
