/*
 * Declares one call that returns the current time as a Time.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time

interface ObtainTimeUseCase {

    fun getCurrentTime(): Time
}
