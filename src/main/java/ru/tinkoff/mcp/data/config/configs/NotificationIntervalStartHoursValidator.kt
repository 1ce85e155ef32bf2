package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfigImpl

/**
 * The start hour must fall within AppConfigImpl.hoursRange; its order relative to the end hour is not
 * checked.
 */
internal object NotificationIntervalStartHoursValidator : (Int) -> Boolean {
    override fun invoke(notificationIntervalStartHours: Int): Boolean =
        notificationIntervalStartHours in AppConfigImpl.hoursRange
}
