/*
 * Exposes the current, system and optional stored time, a calendar, the default and server time
 * zones, and a dispose call.
 */
package ru.talrifen.cards

import java.util.Calendar
import java.util.TimeZone
import ru.tinkoff.mcp.domain.common.datetime.Time

interface GetCurrentTimeUseCase {

    val calendar: Calendar

    val currentTime: Time

    val systemTime: Time

    val defaultTimeZone: TimeZone

    val storedTime: Time?

    val serverTimeZone: TimeZone

    fun dispose()
}
