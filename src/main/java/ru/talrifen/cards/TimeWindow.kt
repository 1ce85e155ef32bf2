/*
 * Pairs a date with start and end times in milliseconds, where both bounds can be changed.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time

class TimeWindow(val date: Time, var startMillis: Long, var endMillis: Long)
