package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfigImpl

/**
 * The end hour must fall within AppConfigImpl.hoursRange, the same bounds the start hour uses.
 */
internal object NotificationIntervalEndHoursValidator : (Int) -> Boolean {
    override fun invoke(notificationIntervalEndHours: Int): Boolean =
        notificationIntervalEndHours in AppConfigImpl.hoursRange
}
