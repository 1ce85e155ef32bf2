/*
 * Pairs a fine, which may be null, with an editAttachedDriver flag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

class FineWithDriverFlag(
        val fine: Fine?,
        val editAttachedDriver: Boolean
)
