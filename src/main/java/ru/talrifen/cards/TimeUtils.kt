/*
 * Shifts a Time by diff using the plus operator of Time.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time

object TimeUtils {

    fun shift(time: Time, diff: Long): Time = time + diff
}
