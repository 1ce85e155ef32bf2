/*
 * Supplies the current Time through an interface rather than a direct clock call.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time

interface TimeService {

    fun now(): Time
}
