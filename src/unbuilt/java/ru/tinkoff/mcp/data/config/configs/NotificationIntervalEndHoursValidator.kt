package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

/**
 * The end hour must fall within AppConfig.hoursRange, the same bounds the start hour uses.
 */
internal object NotificationIntervalEndHoursValidator : (Int) -> Boolean {
    override fun invoke(notificationIntervalEndHours: Int): Boolean =
        notificationIntervalEndHours in AppConfig.hoursRange
}
